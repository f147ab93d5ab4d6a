// Part of the stand-in for the app's back end (stubs/server): the demonstrations area (records, feed-intake
// tracks, reports).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Demonstrations area: demonstration records (a customer's or a service station's trial of a feed
 * against a comparison group), their feed-intake tracks and their end reports. Tables:
 * demonstrations, feedTracks, demoReports; it reads customers, distributors (service stations),
 * products, breedTypes and users (evaluations: ReportHandler). Status codes: -1 未提交, 0 未检查, 1 检查中, 2 已检查.
 * A demonstration is "未完成" until its report is submitted.
 */
public class DemoHandler implements StubServer.Area {

    static final String[] RECORD = {"BREED_TYPE", "BREED_VARIETY", "FEED_ID", "DAY_OLD", "HEAD_NUM", "INITIAL_WEIGHT",
            "FEED_UNIT_PRICE", "FRACTION_FEED_WEIGHT", "SPECIFICATIONS", "COMPANY_NAME_CONTRAST", "FEED_NAME_CONTRAST",
            "SPECIFICATIONS_CONTRAST", "DAY_OLD_CONTRAST", "HEAD_NUM_CONTRAST", "INITIAL_WEIGHT_CONTRAST",
            "FEED_UNIT_PRICE_CONTRAST", "FRACTION_FEED_WEIGHT_CONTRAST"};
    static final String[] TRACK = {"SIGN_DATE", "SIGN_PLACE", "SIGN_PHOTO", "EVERY_DAY_TOTAL_FEED_INTAKE",
            "TOTAL_WEIGHT_OF_PIG", "PROPORTION_OF_MATERIALS", "EVERY_DAY_TOTAL_FEED_INTAKE_CO",
            "TOTAL_WEIGHT_OF_PIG_CONTRAST", "PROPORTION_OF_MATERIALS_CONTRA", "CORPORATE_NAME_CONTRAST", "EXPLAIN",
            "AUDITOR_IDS"};
    static final String[] REPORT = {"PHOTO_URL", "DEMONSTRATION_END_DATE", "DEMONSTRATION_PLACE", "HOG_PRICE",
            "BREED_SITE", "FEED_ID", "HEAD_NUM", "DAY_OLD", "INITIAL_WEIGHT", "END_WEIGHT", "HEAD_LLOSS",
            "FEED_UNIT_PRICE", "COMPANY_NAME_CONTRAST", "FEED_NAME_CONTRAST", "SPECIFICATIONS_CONTRAST",
            "HEAD_NUM_CONTRAST", "DAY_OLD_CONTRAST", "INITIAL_WEIGHT_CONTRAST", "HEAD_LLOSS_CONTRAST",
            "FEED_UNIT_PRICE_CONTRAST", "END_WEIGHT_CONTRAST", "BENEFIT_1", "BENEFIT_2", "BENEFIT_3", "BENEFIT_4",
            "BENEFIT_5", "BENEFIT_6", "BENEFIT_7", "AUDITOR_IDS"};
    static final String[] CHECK = {"未提交", "未检查", "检查中", "已检查"};

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.getStore();
        s.route("work/findDemonstrationRecordAll.action", this::recordList);
        s.route("work/findDemonstrationMsgById.action", this::record);
        s.route("work/findDemonstrationRecordById.action", this::record);
        s.route("work/saveDemonstrationRecord.action", this::saveRecord);
        s.route("work/updateDemonstrationRecord.action", this::saveRecord);
        s.route("work/findDemonstrationSet.action", this::recordSet);
        s.route("work/findDemonstrationUserMsgById.action", this::userMsg);
        s.route("work/findFarmerById.action", this::farmer);
        s.route("work/saveFeedIntakeTrack.action", this::saveTrack);
        s.route("work/updateFeedIntakeTrack.action", this::saveTrack);
        s.route("work/findFeedIntakeTrackById.action", this::track);
        s.route("work/saveDemonstrationReport.action", this::saveReport);
        s.route("work/updateDemonstrationReport.action", this::saveReport);
        s.route("work/findDemonstrationReportMsgById.action", this::report);
    }


    private static String day(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /** Customers (type 2) or service stations (type 1). */
    private JsonObject owner(String type, String id) {
        return store.byId("1".equals(type) ? "distributors" : "customers", id);
    }

    /** The user's own demonstration, or null. */
    private JsonObject mine(Request req, String id) {
        JsonObject d = store.byId("demonstrations", id);
        return d != null && Store.str(d, "USER_ID").equals(req.userId()) ? d : null;
    }

    /** The user's demonstration or one made by staff the user leads (a manager's look from his check of the work), or null. */
    private JsonObject seen(Request req, String id) {
        JsonObject d = store.byId("demonstrations", id);
        return mine(req, id) != null || req.leads(d) ? d : null;
    }

    private JsonObject reportOf(String demoId) {
        return store.first("demoReports", "DEMONSTRATION_ID", demoId);
    }

    private static boolean checked(JsonObject row) {
        return Integer.parseInt(Store.str(row, "CHECK_STATUS")) > 0;
    }

    private static String status(JsonObject row) {
        return CHECK[Math.max(-1, Math.min(2, Integer.parseInt(Store.str(row, "CHECK_STATUS")))) + 1];
    }

    // ---- demonstration records

    /** The user's demonstrations of one type (2 customers, 1 stations), the latest first. */
    private JsonObject recordList(Request req) {
        String type = req.get("demonstrationUserType", "2");
        List<JsonObject> mine = new ArrayList<>(store.where("demonstrations", "USER_ID", req.userId()));
        mine.sort((a, b) -> Store.str(b, "DEMONSTRATION_DATE").compareTo(Store.str(a, "DEMONSTRATION_DATE")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : mine) {
            if (Store.str(d, "COMPANY_ID").equals(req.companyId()) && Store.str(d, "DEMONSTRATION_USER_TYPE").equals(type)) {
                JsonObject r = Reply.pick(d, "ID", "CUSTOMER_NAME", "DEMONSTRATION_USER_ID", "BASE_USER_ID", "DEMONSTRATION_USER_TYPE");
                JsonObject report = reportOf(Store.str(d, "ID"));
                r.addProperty("CHECK_NAME", report == null ? "未完成" : status(report));
                r.addProperty("DEMONSTRATION_START_DATE_SHOW", day(Store.str(d, "DEMONSTRATION_DATE")));
                r.addProperty("DEMONSTRATION_DATE_SHOW", day(Store.str(d, "DEMONSTRATION_DATE")));
                rows.add(r);
            }
        }
        JsonObject page = Reply.page(rows, req);
        JsonObject out = Reply.ok();
        out.add("page", page);
        return out;
    }

    /** findDemonstrationMsgById / findDemonstrationRecordById: the record with its names filled in. */
    private JsonObject record(Request req) {
        JsonObject d = seen(req, req.get("id"));
        if (d == null) {
            return Reply.fail("实证记录不存在");
        }
        JsonObject data = d.deepCopy();
        data.addProperty("DEMONSTRATION_PHOTO", server.imageUrls(Store.str(d, "DEMONSTRATION_PHOTO")));
        data.addProperty("BREED_TYPE_NAME", Store.str(store.byId("breedTypes", Store.str(d, "BREED_TYPE")), "BREED_TYPE_NAME"));
        JsonObject feed = store.byId("products", Store.str(d, "FEED_ID"));
        data.addProperty("INVENTORY_NAME", Store.str(feed, "INVENTORY_NAME"));
        data.addProperty("SPECIFICATIONS_1", Store.str(feed, "SPECIFICATIONS"));
        return Reply.ok(data);
    }

    /** saveDemonstrationRecord (new) or updateDemonstrationRecord (recordId). */
    private JsonObject saveRecord(Request req) {
        boolean update = req.path.contains("update");
        JsonObject d = update ? mine(req, req.get("recordId")) : new JsonObject();
        if (d == null) {
            return Reply.fail("实证记录不存在");
        }
        String type = req.get("demonstrationUserType");
        JsonObject owner = owner(type, req.get("customerId", req.get("id")));
        if (owner == null) {
            return Reply.fail("1".equals(type) ? "服务站不存在" : "客户不存在");
        }
        if (req.get("demonstrationPhoto").isEmpty() || req.get("demonstrationDate").isEmpty()) {
            return Reply.fail("请先签到拍照");
        }
        if (store.byId("products", req.get("FEED_ID")) == null) {
            return Reply.fail("请选择试验饲料");
        }
        d.addProperty("COMPANY_ID", req.companyId());
        d.addProperty("USER_ID", req.userId());
        d.addProperty("DEMONSTRATION_USER_TYPE", type);
        d.addProperty("BASE_USER_ID", Store.str(owner, "ID"));
        d.addProperty("DEMONSTRATION_USER_ID", Store.str(owner, "MANAGE_ID"));
        d.addProperty("CUSTOMER_NAME", Store.str(owner, "NAME"));
        d.addProperty("DEMONSTRATION_DATE", req.get("demonstrationDate"));
        d.addProperty("DEMONSTRATION_PHOTO", req.get("demonstrationPhoto"));
        d.addProperty("DEMONSTRATION_PLACE", req.get("demonstrationPlace"));
        for (String f : RECORD) {
            d.addProperty(f, req.get(f));
        }
        if (!update) {
            store.insert("demonstrations", d);
        }
        JsonObject out = Reply.ok(update ? "实证记录已更新" : "实证记录提交成功");
        out.addProperty("id", Store.str(d, "ID"));
        return out;
    }

    /** findDemonstrationSet: the record's date, its tracks and its report (null while none). */
    private JsonObject recordSet(Request req) {
        JsonObject d = mine(req, req.get("id"));
        if (d == null) {
            return Reply.fail("实证记录不存在");
        }
        JsonObject out = Reply.ok();
        JsonObject rec = Reply.pick(d, "ID");
        rec.addProperty("DEMONSTRATION_DATE_SHOW", day(Store.str(d, "DEMONSTRATION_DATE")));
        rec.addProperty("CHECK_NAME", reportOf(Store.str(d, "ID")) == null ? "未完成" : "已完成");
        out.add("record", rec);
        JsonArray intake = new JsonArray();
        for (JsonObject t : store.where("feedTracks", "DEMONSTRATION_ID", Store.str(d, "ID"))) {
            JsonObject r = Reply.pick(t, "ID");
            r.addProperty("CHECK_NAME", status(t));
            r.addProperty("DEMONSTRATION_DATE", day(Store.str(t, "SIGN_DATE")));
            intake.add(r);
        }
        out.add("intake", intake);
        JsonObject report = reportOf(Store.str(d, "ID"));
        if (report != null) {
            JsonObject r = Reply.pick(report, "ID", "CHECK_STATUS");
            r.addProperty("CHECK_NAME", status(report));
            r.addProperty("DEMONSTRATION_DATE_SHOW", day(Store.str(report, "DEMONSTRATION_END_DATE")));
            out.add("report", r);
        }
        return out;
    }

    /** findDemonstrationUserMsgById: the basic information of a report. */
    private JsonObject userMsg(Request req) {
        JsonObject d = seen(req, req.get("demonstrationId"));
        if (d == null) {
            return Reply.fail("实证记录不存在");
        }
        JsonObject owner = owner(Store.str(d, "DEMONSTRATION_USER_TYPE"), Store.str(d, "BASE_USER_ID"));
        JsonObject station = store.byId("distributors", Store.str(owner, "DISTRIBUTOR_ID"));
        JsonObject data = new JsonObject();
        data.addProperty("ID", Store.str(d, "ID"));
        data.addProperty("DEMONSTRATION_DATE", day(Store.str(d, "DEMONSTRATION_DATE")));
        data.addProperty("USER_NAME", Store.str(owner, "NAME"));
        data.addProperty("USER_PHONE", Store.str(owner, "PHONE"));
        data.addProperty("DISTRIBUTOR_NAME", Store.str(station, "NAME"));
        data.addProperty("DISTRIBUTOR_PHONE", Store.str(station, "PHONE"));
        data.addProperty("BREED_VARIETY", Store.str(d, "BREED_VARIETY"));
        JsonObject report = reportOf(Store.str(d, "ID"));
        data.addProperty("BREED_SITE", report == null ? 0 : report.get("BREED_SITE").getAsInt());
        return Reply.ok(data);
    }

    /** findFarmerById: the farmer (or station) behind a demonstration (type "1": behind a feed-intake track). */
    private JsonObject farmer(Request req) {
        String id = req.get("id");
        JsonObject d = seen(req, "1".equals(req.get("type")) ? Store.str(store.byId("feedTracks", id), "DEMONSTRATION_ID") : id);
        if (d == null) {
            return Reply.fail("实证记录不存在");
        }
        return farmerInfo(store, owner(Store.str(d, "DEMONSTRATION_USER_TYPE"), Store.str(d, "BASE_USER_ID")));
    }

    /** findFarmerById's answer for a customer or service station: name, phone, address and its dealer. */
    static JsonObject farmerInfo(Store store, JsonObject owner) {
        JsonObject station = store.byId("distributors", Store.str(owner, "DISTRIBUTOR_ID"));
        JsonObject data = new JsonObject();
        data.addProperty("FARMER_NAME", Store.str(owner, "NAME"));
        data.addProperty("PHONE", Store.str(owner, "PHONE"));
        for (String[] area : new String[][]{{"PROVINCE", "PROVINCE_ID"}, {"CITY", "CITY_ID"}, {"AREA", "AREA_ID"}}) {
            data.addProperty(area[0], Store.str(store.byId("areas", Store.str(owner, area[1])), "NAME"));
        }
        data.addProperty("ADDRESS", Store.str(owner, "RECEIVING_ADDRESS"));
        data.addProperty("DISTRIBUTOR_NAME", Store.str(station, "NAME"));
        data.addProperty("DISTRIBUTOR_PHONE", Store.str(station, "PHONE"));
        return Reply.ok(data);
    }

    // ---- feed-intake tracks

    /** saveFeedIntakeTrack (DEMONSTRATION_ID) or updateFeedIntakeTrack (id); either waits for a check. */
    private JsonObject saveTrack(Request req) {
        JsonObject t;
        JsonObject d;
        if (req.path.contains("update")) {
            t = store.byId("feedTracks", req.get("id"));
            d = t == null ? null : mine(req, Store.str(t, "DEMONSTRATION_ID"));
            if (d != null && checked(t)) {
                return Reply.fail("已检查的采食量跟踪表不能修改");
            }
        } else {
            t = new JsonObject();
            d = mine(req, req.get("DEMONSTRATION_ID"));
        }
        if (d == null) {
            return Reply.fail("实证记录不存在");
        }
        if (reportOf(Store.str(d, "ID")) != null) {
            return Reply.fail("实证报告已提交，不能再修改采食量跟踪表");
        }
        if (req.get("SIGN_DATE").isEmpty() || req.get("SIGN_PLACE").isEmpty()) {
            return Reply.fail("请先签到");
        }
        if (req.getInt("AUDITOR_NUM", 0) < 1 || req.list("AUDITOR_IDS").isEmpty()) {
            return Reply.fail("请选择审批人");
        }
        for (String f : TRACK) {
            t.addProperty(f, req.get(f));
        }
        t.addProperty("CHECK_STATUS", "0");
        if (!t.has("ID")) {
            t.addProperty("DEMONSTRATION_ID", Store.str(d, "ID"));
            t.addProperty("TRACKT_USER_BASE_ID", Store.str(d, "BASE_USER_ID"));
            t.addProperty("TRACKT_USER_ID", Store.str(d, "DEMONSTRATION_USER_ID"));
            t.addProperty("TRACK_USER_TYPE", Store.str(d, "DEMONSTRATION_USER_TYPE"));
            store.insert("feedTracks", t);
            return Reply.ok("采食量跟踪表提交成功");
        }
        return Reply.ok("采食量跟踪表已更新");
    }

    private JsonObject track(Request req) {
        JsonObject t = store.byId("feedTracks", req.get("id"));
        if (t == null || seen(req, Store.str(t, "DEMONSTRATION_ID")) == null) {
            return Reply.fail("采食量跟踪表不存在");
        }
        JsonObject data = t.deepCopy();
        data.addProperty("SIGN_PHOTO", server.imageUrls(Store.str(t, "SIGN_PHOTO")));
        return Reply.ok(data);
    }

    // ---- reports

    /** saveDemonstrationReport (one per demonstration) or updateDemonstrationReport (DEMONSTRATION_REPORT_ID). */
    private JsonObject saveReport(Request req) {
        boolean update = req.path.contains("update");
        JsonObject r = update ? store.byId("demoReports", req.get("DEMONSTRATION_REPORT_ID")) : new JsonObject();
        JsonObject d = r == null ? null : mine(req, update ? Store.str(r, "DEMONSTRATION_ID") : req.get("DEMONSTRATION_ID"));
        if (d == null) {
            return Reply.fail(update ? "实证报告不存在" : "实证记录不存在");
        }
        if (!update && reportOf(Store.str(d, "ID")) != null) {
            return Reply.fail("该实证已提交过报告");
        }
        if (update && checked(r)) {
            return Reply.fail("已检查的实证报告不能修改");
        }
        for (String f : new String[]{"PHOTO_URL", "DEMONSTRATION_END_DATE", "END_WEIGHT", "HEAD_LLOSS", "BENEFIT_1"}) {
            if (req.get(f).isEmpty()) {
                return Reply.fail("实证报告不完整：" + f);
            }
        }
        for (String p : req.list("PHOTO_URL")) {
            if (!p.startsWith(server.getImageUrl())) {
                return Reply.fail("照片未上传：" + p);
            }
        }
        if (req.getInt("AUDITOR_NUM", 0) < 1 || req.list("AUDITOR_IDS").isEmpty()) {
            return Reply.fail("请选择检查人");
        }
        for (String f : REPORT) {
            r.addProperty(f, req.get(f));
        }
        r.addProperty("CHECK_STATUS", "0");
        if (!update) {
            r.addProperty("DEMONSTRATION_ID", Store.str(d, "ID"));
            store.insert("demoReports", r);
        }
        JsonObject out = Reply.ok(update ? "实证报告已更新" : "实证报告提交成功");
        out.addProperty("id", Store.str(r, "ID"));
        return out;
    }

    /** findDemonstrationReportMsgById: the report with the demonstration's basic information. */
    private JsonObject report(Request req) {
        JsonObject r = store.byId("demoReports", req.get("DEMONSTRATION_REPORT_ID"));
        JsonObject d = r == null ? null : seen(req, Store.str(r, "DEMONSTRATION_ID"));
        if (d == null) {
            return Reply.fail("实证报告不存在");
        }
        JsonObject owner = owner(Store.str(d, "DEMONSTRATION_USER_TYPE"), Store.str(d, "BASE_USER_ID"));
        JsonObject station = store.byId("distributors", Store.str(owner, "DISTRIBUTOR_ID"));
        JsonObject data = new JsonObject();
        for (String f : r.keySet()) {
            if (!Store.str(r, f).isEmpty()) {
                data.add(f, r.get(f));
            }
        }
        data.addProperty("PHOTO_URL", server.imageUrls(Store.str(r, "PHOTO_URL")));
        data.addProperty("DEMONSTRATION_DATE", Store.str(r, "DEMONSTRATION_END_DATE"));
        data.addProperty("DEMONSTRATION_DATE_START", day(Store.str(d, "DEMONSTRATION_DATE")));
        data.addProperty("BREED_VARIETY", Store.str(d, "BREED_VARIETY"));
        data.addProperty("USER_NAME", Store.str(owner, "NAME"));
        data.addProperty("USER_PHONE", Store.str(owner, "PHONE"));
        data.addProperty("DISTRIBUTOR_NAME", Store.str(station, "NAME"));
        data.addProperty("DISTRIBUTOR_PHONE", Store.str(station, "PHONE"));
        JsonObject feed = store.byId("products", Store.str(r, "FEED_ID"));
        data.addProperty("INVENTORY_NAME", Store.str(feed, "INVENTORY_NAME"));
        data.addProperty("SPECIFICATIONS", Store.str(feed, "SPECIFICATIONS"));
        data.addProperty("SPECIFICATIONS_1", Store.str(feed, "SPECIFICATIONS"));
        return Reply.ok(gains(data));
    }

    /** Adds each group's gain a head, feed-to-meat ratio and gain a day (eastHope1-3, compare1-3 for the comparison). */
    static JsonObject gains(JsonObject data) {
        for (String[] g : new String[][]{{"", "eastHope"}, {"_CONTRAST", "compare"}}) {
            double gain = num(data, "END_WEIGHT" + g[0]) - num(data, "INITIAL_WEIGHT" + g[0]);
            double days = num(data, "DAY_OLD" + g[0]);
            data.addProperty(g[1] + "1", String.format("%.2f", gain));
            data.addProperty(g[1] + "2", String.format("%.2f", gain == 0 ? 0 : num(data, "HEAD_LLOSS" + g[0]) / gain));
            data.addProperty(g[1] + "3", String.format("%.2f", days == 0 ? 0 : gain / days));
        }
        return data;
    }

    private static double num(JsonObject row, String field) {
        String v = Store.str(row, field);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
