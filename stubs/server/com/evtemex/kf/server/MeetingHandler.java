// Part of the stand-in for the app's back end (stubs/server): the meetings area (meetings and chat meetings).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Meeting area: the user's dealers and the company's products for the pickers, meetings
 * (work/…Meeting…, tableType "8") and chat meetings (work/…Negotiation…, tableType "7") with their
 * deletion (their seeded evaluations are answered by ReportHandler), and the dealer archive that the
 * chat meeting edits. Check status of a
 * record: 0 未检查, 1 检查中, 2 检查完成, 3 已退回; 未检查 and 已退回 ones may be changed (and are then
 * 未检查 again), only 未检查 ones deleted.
 */
public class MeetingHandler implements StubServer.Area {

    private static final String[] STATUS = {"未检查", "检查中", "检查完成", "已退回"};
    private static final String[] TYPES = {"推荐会", "推广会", "发布会"};
    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.getStore();
        s.route("work/saveMeeting.action", r -> saveMeeting(r, null));
        s.route("work/updateMeeting.action", r -> saveMeeting(r, r.get("meetingId")));
        s.route("work/findMeetingAllByCompanyAId.action", r -> records(r, "meetings", r.get("name")));
        s.route("work/findMeetingMsgById.action", this::meeting);
        s.route("work/saveNegotiation.action", r -> saveNegotiation(r, null));
        s.route("work/updateNegotiation.action", r -> saveNegotiation(r, r.get("negotiationId")));
        s.route("work/findNegotiationAll.action", r -> records(r, "negotiations", r.get("distributorName")));
        s.route("work/findNegotiationMsgById.action", this::negotiation);
        // paths that other areas call too: the first area to register one serves it (the approver
        // list is the approval area's; this one-step list stands in until it is there)
        s.share("basefileapp/getCustomerListByMarketingStaffId.action", this::customers);
        s.share("basefileapp/findProductByCompanyId2.action", this::products);
        s.share("work/deleteWorkRecord.action", this::delete);
        s.share("basefileapp/getDistributorArchivesByDistributorId.action", this::archive);
        s.share("basefileapp/updateDistributorArchivesByDistributorId.action", this::updateArchive);
    }


    private static JsonObject paged(List<JsonObject> rows, Request req) {
        JsonObject page = Reply.page(rows, req);
        page.remove("status");
        page.remove("msg");
        JsonObject out = Reply.ok();
        out.add("page", page);
        return out;
    }

    private static String missing(Request req, String... keys) {
        for (int i = 0; i < keys.length; i += 2) {
            if (req.get(keys[i]).trim().isEmpty()) {
                return keys[i + 1];
            }
        }
        return null;
    }

    /** The dealer with that id, if the user looks after it. */
    private JsonObject dealer(Request req, String id) {
        JsonObject d = store.byId("distributors", id);
        return d != null && Store.str(d, "MARKETING_STAFF_ID").equals(req.userId()) ? d : null;
    }

    /** A record of the user's, or null. */
    private JsonObject own(String table, Request req, String id) {
        JsonObject r = store.byId(table, id);
        return r != null && Store.str(r, "USER_ID").equals(req.userId()) ? r : null;
    }

    /** A record of the user's or of staff the user leads (his check of their work), or null. */
    private JsonObject seen(String table, Request req, String id) {
        JsonObject r = store.byId(table, id);
        return own(table, req, id) != null || req.leads(r) ? r : null;
    }

    private static int status(JsonObject r) {
        return r.get("CHECK_STATUS").getAsInt();
    }

    // ---- pickers

    /** The staff member's dealers (or customers) in the company, narrowed by area and name. */
    private JsonObject customers(Request req) {
        String table = "2".equals(req.get("customerOrDistributorType")) ? "customers" : "distributors";
        String name = req.get("customerName", req.get("customerOrDistributorName"));
        JsonArray list = new JsonArray();
        for (JsonObject c : store.where(table, "MARKETING_STAFF_ID", req.get("marketingStaffId"))) {
            if (!Store.str(c, "COMPANY_ID").equals(req.companyId()) || !Store.str(c, "NAME").contains(name)) {
                continue;
            }
            boolean in = true;
            for (String[] k : new String[][]{{"provinceId", "PROVINCE_ID"}, {"cityId", "CITY_ID"}, {"areaId", "AREA_ID"}}) {
                String v = req.get(k[0]);
                in &= v.isEmpty() || v.equals("0") || v.equals(Store.str(c, k[1]));
            }
            if (in) {
                list.add(Reply.pick(c, "ID", "NAME", "MANAGE_ID", "RECEIVING_ADDRESS", "PHONE", "IS_REGISTER"));
            }
        }
        JsonObject out = Reply.ok();
        out.add("customerList", list);
        return out;
    }

    /** The company's products (of one breed type when BREED_TYPE_ID is given), paged. */
    private JsonObject products(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        String breed = req.get("BREED_TYPE_ID");
        for (JsonObject p : store.where("products", "COMPANY_ID", req.companyId())) {
            if (breed.isEmpty() || breed.equals(Store.str(p, "BREED_TYPE_ID"))) {
                JsonObject o = Reply.pick(p, "ID", "INVENTORY_NAME", "SPECIFICATIONS", "UNITPRICE", "QUOTEPRICE");
                o.addProperty("PRODUCT_ID", Store.str(p, "ID"));
                rows.add(o);
            }
        }
        return paged(rows, req);
    }

    // ---- record lists, deletion

    /** The user's meetings or chat meetings, latest meeting first, by dealer name. */
    private JsonObject records(Request req, String table, String name) {
        List<JsonObject> mine = store.where(table, "USER_ID", req.userId());
        mine.sort((a, b) -> Store.str(b, "MEETING_DATE").compareTo(Store.str(a, "MEETING_DATE")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : mine) {
            JsonObject d = store.byId("distributors", Store.str(r, "DISTRIBUTOR_ID"));
            String dealer = Store.str(d, "NAME");
            if (dealer.contains(name)) {
                JsonObject o = Reply.pick(r, "ID", "DISTRIBUTOR_ID");
                o.addProperty("DISTRIBUTOR_NAME", dealer);
                o.addProperty("DISTRIBUTOR_MANAGE_ID", Store.str(d, "MANAGE_ID"));
                o.addProperty("CHECK_NAME", STATUS[status(r)]);
                o.addProperty("MEETING_DATE_SHOW", Store.str(r, "MEETING_DATE").split(" ")[0]);
                rows.add(o);
            }
        }
        return paged(rows, req);
    }

    private JsonObject delete(Request req) {
        String table = "8".equals(req.get("tableType")) ? "meetings" : "7".equals(req.get("tableType")) ? "negotiations" : null;
        JsonObject r = table == null ? null : own(table, req, req.get("id"));
        if (r == null) {
            return Reply.fail("记录不存在");
        }
        if (status(r) != 0) {
            return Reply.fail("该记录已检查，不能删除");
        }
        store.delete(table, req.get("id"));
        return Reply.ok("删除成功");
    }

    // ---- meetings

    /** A new meeting (recordId null) or a change to one not yet checked. */
    private JsonObject saveMeeting(Request req, String recordId) {
        JsonObject r = recordId == null ? new JsonObject() : own("meetings", req, recordId);
        if (r == null) {
            return Reply.fail("会议记录不存在");
        }
        if (recordId != null && status(r) % 3 != 0) {
            return Reply.fail("该会议已检查，不能修改");
        }
        if (dealer(req, req.get("id")) == null) {
            return Reply.fail("经销商不存在");
        }
        String miss = missing(req, "meetingPhoto", "请上传会议照片", "meetingPlace", "请定位会议地点", "demonstrationNum",
                "请输入实证户数量", "demonstrationName", "请输入实证户姓名", "meetingPeopleNum", "请输入参会人数", "host",
                "请输入主持人", "companyParticipants", "请输入公司参会人员", "meetingSummary", "请输入会议纪要",
                "newAddFarmersNum", "请输入新增客户数量", "giveFeedNum", "请输入赠料量");
        int type = req.getInt("meetingType", 0);
        if (miss == null && (type < 1 || type > 3)) {
            miss = "请选择会议类型";
        }
        if (miss != null) {
            return Reply.fail(miss);
        }
        JsonArray products = new JsonArray();
        if (!req.get("meetingProducts").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(req.get("meetingProducts")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (store.byId("products", Store.str(p, "PRODUCT_ID")) == null) {
                    return Reply.fail("产品不存在");
                }
                products.add(Reply.pick(p, "PRODUCT_ID", "INVENTORY_NAME", "ORDER_NUM", "SPECIFICATIONS"));
            }
        }
        String[][] fields = {{"MEETING_PHOTO", "meetingPhoto"}, {"MEETING_DATE", "meetingDate"}, {"MEETING_PLACE", "meetingPlace"},
                {"DEMONSTRATION_NUM", "demonstrationNum"}, {"DEMONSTRATION_NAME", "demonstrationName"},
                {"MEETING_PEOPLE_NUM", "meetingPeopleNum"}, {"HOST", "host"}, {"COMPANY_PARTICIPANTS", "companyParticipants"},
                {"MEETING_SUMMARY", "meetingSummary"}, {"NEW_ADD_FARMERS_NUM", "newAddFarmersNum"},
                {"GIVE_FEED_NUM", "giveFeedNum"}, {"PROMOTION_POLICY", "promotionPolicy"},
                {"PROMOTION_AND_PUBLICITY", "promotionAndPublicity"}, {"AUDITOR_IDS", "AUDITOR_IDS"}};
        for (String[] f : fields) {
            r.addProperty(f[0], req.get(f[1]));
        }
        r.addProperty("MEETING_DATE", req.get("meetingDate", Reply.now()));
        r.addProperty("MEETING_TYPE", TYPES[type - 1]);
        r.add("PRODUCTS", products);
        r.addProperty("DISTRIBUTOR_ID", req.get("id"));
        r.addProperty("CHECK_STATUS", 0);
        if (recordId == null) {
            r.addProperty("ID", store.nextId("meetings"));
            r.addProperty("COMPANY_ID", req.companyId());
            r.addProperty("USER_ID", req.userId());
            store.insert("meetings", r);
        }
        return Reply.ok(recordId == null ? "提交成功" : "修改成功");
    }

    private JsonObject meeting(Request req) {
        JsonObject r = seen("meetings", req, req.get("id"));
        if (r == null) {
            return Reply.fail("会议记录不存在");
        }
        JsonObject d = store.byId("distributors", Store.str(r, "DISTRIBUTOR_ID"));
        JsonObject data = Reply.pick(r, "ID", "DISTRIBUTOR_ID", "MEETING_DATE", "MEETING_PLACE", "MEETING_TYPE",
                "DEMONSTRATION_NUM", "DEMONSTRATION_NAME", "MEETING_PEOPLE_NUM", "HOST", "COMPANY_PARTICIPANTS",
                "MEETING_SUMMARY", "NEW_ADD_FARMERS_NUM", "GIVE_FEED_NUM", "PROMOTION_POLICY", "PROMOTION_AND_PUBLICITY");
        data.addProperty("MEETING_PHOTO", server.imageUrls(Store.str(r, "MEETING_PHOTO")));
        data.addProperty("DISTRIBUTOR_MANAGE_ID", Store.str(d, "MANAGE_ID"));
        data.addProperty("DISTRIBUTOR_NAME", Store.str(d, "NAME"));
        data.addProperty("PHONE", Store.str(d, "PHONE"));
        data.addProperty("CHECK_NAME", STATUS[status(r)]);
        JsonObject out = Reply.ok(data);
        out.add("meetingProducts", r.get("PRODUCTS").deepCopy());
        return out;
    }

    // ---- chat meetings

    private JsonObject saveNegotiation(Request req, String recordId) {
        JsonObject r = recordId == null ? new JsonObject() : own("negotiations", req, recordId);
        if (r == null) {
            return Reply.fail("洽谈会记录不存在");
        }
        if (recordId != null && status(r) % 3 != 0) {
            return Reply.fail("该洽谈会已检查，不能修改");
        }
        if (dealer(req, req.get("id")) == null) {
            return Reply.fail("经销商不存在");
        }
        String miss = missing(req, "MEETING_PHOTO", "请上传会议照片", "MEETING_PLACE", "请定位会议地点", "HOST",
                "请输入会议主持人", "PARTICIPANTS", "请输入参会人员", "MEETING_SUMMARY", "请输入会议纪要");
        if (miss != null) {
            return Reply.fail(miss);
        }
        for (String f : new String[]{"MEETING_PHOTO", "MEETING_PLACE", "HOST", "PARTICIPANTS", "MEETING_SUMMARY", "AUDITOR_IDS"}) {
            r.addProperty(f, req.get(f));
        }
        r.addProperty("MEETING_DATE", req.get("MEETING_DATE", Reply.now()));
        r.addProperty("COOPERATION", req.getInt("COOPERATION", 0) == 1 ? 1 : 0);
        r.addProperty("DISTRIBUTOR_ID", req.get("id"));
        r.addProperty("CHECK_STATUS", 0);
        if (recordId == null) {
            r.addProperty("ID", store.nextId("negotiations"));
            r.addProperty("COMPANY_ID", req.companyId());
            r.addProperty("USER_ID", req.userId());
            store.insert("negotiations", r);
        }
        return Reply.ok(recordId == null ? "提交成功" : "修改成功");
    }

    private JsonObject negotiation(Request req) {
        JsonObject r = seen("negotiations", req, req.get("id"));
        if (r == null) {
            return Reply.fail("洽谈会记录不存在");
        }
        JsonObject data = Reply.pick(r, "ID", "MEETING_DATE", "MEETING_PLACE", "HOST", "PARTICIPANTS", "MEETING_SUMMARY",
                "COOPERATION");
        data.addProperty("MEETING_PHOTO", server.imageUrls(Store.str(r, "MEETING_PHOTO")));
        return Reply.ok(data);
    }

    // ---- dealer archive

    private JsonObject archive(Request req) {
        JsonObject d = dealer(req, req.get("distributorId"));
        if (d == null) {
            return Reply.fail("经销商不存在");
        }
        JsonObject data = Reply.pick(d, "ID", "PHONE", "ADDRESS", "ADDRESS_DATA_ID", "LATITUDE", "LONGITUDE", "USE_TYPE",
                "SALES_TYPE", "DISTRIBUTOR_TYPE", "IS_REGISTER", "DISTRIBUTION_BRAND", "DISCOUNT_POLICY", "MONTHLY_SALES",
                "SALES_AREA", "LOCATION_ADDRESS");
        data.addProperty("DISTRIBUTOR_NAME", Store.str(d, "NAME"));
        data.addProperty("DISTRIBUTOR_MANAGE_ID", Store.str(d, "MANAGE_ID"));
        data.addProperty("PROVINCE", Store.str(d, "PROVINCE_ID"));
        data.addProperty("CITY", Store.str(d, "CITY_ID"));
        data.addProperty("AREA", Store.str(d, "AREA_ID"));
        data.add("mainProductList", d.get("MAIN_PRODUCTS").deepCopy());
        return Reply.ok(data);
    }

    private JsonObject updateArchive(Request req) {
        JsonObject d = dealer(req, req.get("distributorId"));
        if (d == null) {
            return Reply.fail("经销商不存在");
        }
        String miss = missing(req, "phone", "请输入经销商手机号码", "address", "请输入经销商详细地址");
        if (miss != null) {
            return Reply.fail(miss);
        }
        String[][] fields = {{"NAME", "distributorName"}, {"PHONE", "phone"}, {"PROVINCE_ID", "provinceId"},
                {"CITY_ID", "cityId"}, {"AREA_ID", "areaId"}, {"ADDRESS", "address"}, {"DISTRIBUTION_BRAND", "distributionBrand"},
                {"SALES_AREA", "salesArea"}, {"DISCOUNT_POLICY", "discountPolicy"}, {"LOCATION_ADDRESS", "locationAddress"}};
        for (String[] f : fields) {
            if (req.has(f[1])) {
                d.addProperty(f[0], req.get(f[1]));
            }
        }
        String[][] numbers = {{"USE_TYPE", "useType"}, {"SALES_TYPE", "salesType"}, {"DISTRIBUTOR_TYPE", "distributorTypeId"},
                {"MONTHLY_SALES", "monthlySales"}, {"LONGITUDE", "longitude"}, {"LATITUDE", "latitude"}};
        for (String[] f : numbers) {
            try {
                d.addProperty(f[0], Double.parseDouble(req.get(f[1])));
            } catch (NumberFormatException keep) {
                // not sent
            }
        }
        if (!req.get("addMainProduct").isEmpty()) {
            d.add("MAIN_PRODUCTS", JsonParser.parseString(req.get("addMainProduct")));
        }
        return Reply.ok("档案保存成功");
    }
}
