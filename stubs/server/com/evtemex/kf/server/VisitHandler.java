// Part of the stand-in for the app's back end (stubs/server): the visits area (customers, dealers, their
// archives, breeding, feed stock, visits).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Visit area: the user's customers and dealers, their archives (with address-change applications),
 * breeding and sow production, feed stock, visits and their records (their seeded
 * evaluations are answered by ReportHandler).
 * Tables: customers, distributors (main products in MAIN_PRODUCTS), products, customerTypes,
 * breedTypes, competitors, breeds, productionInfos, feedStocks, visits, evaluations,
 * addressApplications. BASE_TYPE / customerOrDistributorType: 1 dealer, 2 customer.
 */
public class VisitHandler implements StubServer.Area {

    private Store store;
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.getStore();
        // an earlier area serves these paths too: rows in this area's form (PROVINCE, CITY, AREA) and
        // its own record types (tableType 3 and 4) are still answered here
        server.chain("basefileapp/getCustomerListByMarketingStaffId.action", prev -> r -> {
            JsonObject out = baseList(r, true);
            String type = r.get("customerOrDistributorType");
            for (JsonElement e : prev == null ? new JsonArray() : prev.handle(r).getAsJsonArray("customerList")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject c = base(type, s(row, "ID"));
                if (c == null || !c.has("PROVINCE")) {
                    row.addProperty("LAST_VISIT_DATE", lastVisit(type, s(row, "ID")));
                    out.getAsJsonArray("customerList").add(row);
                }
            }
            return out;
        });
        server.share("basefileapp/getCustomerArchivesByCustomerId.action", this::customerArchive);
        server.share("basefileapp/updateCustomerArchivesByCustomerId.action", r -> saveCustomer(r, false));
        server.share("basefileapp/addCustomerArchives.action", r -> saveCustomer(r, true));
        mine("basefileapp/getDistributorArchivesByDistributorId.action", this::ours, this::dealerArchive);
        mine("basefileapp/updateDistributorArchivesByDistributorId.action", this::ours, r -> saveDealer(r, false));
        server.share("basefileapp/addDistributorArchives.action", r -> saveDealer(r, true));
        server.share("basefileapp/getCustomerTypeList.action", r -> list("customerTypeList", store.table("customerTypes")));
        server.share("basefileapp/getCompetitorList.action", r -> list("competitorList", store.table("competitors")));
        server.share("basefileapp/getBreedListByCustomerIdOrDistributorId.action", this::breedList);
        server.share("basefileapp/findBreedForCustomerIdOrDistributor.action", this::breed);
        server.share("basefileapp/addBreedForCustomerIdOrDistributor.action", this::saveBreed);
        server.share("basefileapp/updateBreedById.action", this::saveBreed);
        server.share("basefileapp/getProductionInformationListByBreedId.action", this::productionList);
        server.share("basefileapp/saveProductionInformationByBreedId.action", this::saveProduction);
        server.share("repository/findRealTimeFeedStock.action", this::feedStock);
        server.share("repository/saveRealTimeFeedStock.action", this::saveFeedStock);
        server.share("work/saveVisit.action", this::saveVisit);
        server.share("work/getVisitRecordById.action", this::visit);
        server.share("work/updateVisitRecordById.action", this::updateVisit);
        server.share("work/findVisitRecordAll.action", this::visitList);
        mine("work/deleteWorkRecord.action", r -> r.get("tableType").matches("[34]"), this::deleteVisit);
    }

    private void mine(String path, java.util.function.Predicate<Request> ours, StubServer.Route route) {
        server.chain(path, prev -> r -> prev == null || ours.test(r) ? route.handle(r) : prev.handle(r));
    }

    private boolean ours(Request r) {
        JsonObject d = store.byId("distributors", r.get("distributorId"));
        return d == null || d.has("PROVINCE");
    }

    private static String s(JsonObject row, String f) {
        return Store.str(row, f);
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean given(String v) {
        return !v.isEmpty() && !v.equals("null") && !v.equals("0") && !v.equals("-1");
    }

    private static JsonObject list(String key, List<JsonObject> rows) {
        JsonObject out = Reply.ok();
        out.add(key, Reply.array(rows));
        return out;
    }

    /** A page of rows under key, with the paging numbers as ints. */
    private static JsonObject paged(String key, List<JsonObject> rows, int page) {
        JsonObject p = Reply.page(rows, page, Reply.PAGE_SIZE);
        JsonObject out = Reply.ok();
        out.add(key, p.get("data"));
        for (String f : new String[]{"totalPageNum", "totalCount", "hasNextPage"}) {
            out.addProperty(f, Integer.parseInt(s(p, f)));
        }
        return out;
    }

    private static String table(String type) {
        return "1".equals(type) ? "distributors" : "customers";
    }

    private JsonObject base(String type, String id) {
        return store.byId(table(type), id);
    }

    private String areaName(String id) {
        return s(store.byId("areas", id), "NAME");
    }

    private boolean inArea(JsonObject row, Request r) {
        return (!given(r.get("provinceId")) || r.get("provinceId").equals(s(row, "PROVINCE")))
                && (!given(r.get("cityId")) || r.get("cityId").equals(s(row, "CITY")))
                && (!given(r.get("areaId")) || r.get("areaId").equals(s(row, "AREA")));
    }

    private List<JsonObject> visitsOf(String type, String baseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.where("visits", "BASE_ID", baseId)) {
            if (s(v, "BASE_TYPE").equals(type)) {
                out.add(v);
            }
        }
        return out;
    }

    // ---- whom to visit

    /** The date of the latest stored visit of a dealer ("1") or customer, "" when none. */
    private String lastVisit(String type, String baseId) {
        String last = "";
        for (JsonObject v : visitsOf("1".equals(type) ? "1" : "2", baseId)) {
            last = s(v, "VISIT_DATE").compareTo(last) > 0 ? s(v, "VISIT_DATE") : last;
        }
        return last;
    }

    private JsonObject baseList(Request r, boolean onlyOurs) {
        String type = r.get("customerOrDistributorType");
        String name = r.get("customerOrDistributorName", r.get("customerName"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table(table(type))) {
            if ((!onlyOurs || c.has("PROVINCE")) && s(c, "MARKETING_STAFF_ID").equals(r.userId()) && s(c, "COMPANY_ID").equals(r.companyId())
                    && inArea(c, r) && s(c, "NAME").contains(name)) {
                JsonObject o = Reply.pick(c, "ID", "NAME", "MANAGE_ID", "PHONE", "IS_REGISTER");
                o.addProperty("RECEIVING_ADDRESS", areaName(s(c, "PROVINCE")) + areaName(s(c, "CITY"))
                        + areaName(s(c, "AREA")) + s(c, "ADDRESS"));
                o.addProperty("LAST_VISIT_DATE", lastVisit(type, s(c, "ID")));
                rows.add(o);
            }
        }
        return list("customerList", rows);
    }

    // ---- archives

    private JsonObject customerArchive(Request r) {
        JsonObject c = store.byId("customers", r.get("customerId"));
        if (c == null) {
            return Reply.fail("客户不存在");
        }
        JsonObject d = c.deepCopy();
        d.addProperty("CUSTOMER_NAME", s(c, "NAME"));
        JsonObject dealer = store.byId("distributors", s(c, "DISTRIBUTOR_ID"));
        d.addProperty("DISTRIBUTOR_NAME", s(dealer, "NAME"));
        d.addProperty("DISTRIBUTOR_PHONE", s(dealer, "PHONE"));
        JsonObject t = store.byId("customerTypes", s(c, "CUSTOMER_TYPE"));
        d.addProperty("FEED_TYPE", s(t, "CUSTOMER_TYPE_NUMBER"));
        d.addProperty("BREEDING_SCALE", t == null ? "" : s(t, "BREEDING_SCALE") + ">" + s(t, "PAYMENT_METHOD"));
        d.addProperty("AUDITOR_IDS", "");
        return Reply.ok(d);
    }

    private JsonObject dealerArchive(Request r) {
        JsonObject c = store.byId("distributors", r.get("distributorId"));
        if (c == null) {
            return Reply.fail("经销商不存在");
        }
        JsonObject d = c.deepCopy();
        d.remove("MAIN_PRODUCTS");
        d.addProperty("DISTRIBUTOR_NAME", s(c, "NAME"));
        JsonArray main = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("MAIN_PRODUCTS")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("INVENTORY_NAME", s(store.byId("products", s(m, "PRODUCT_ID")), "INVENTORY_NAME"));
            main.add(m);
        }
        d.add("mainProductList", main);
        return Reply.ok(d);
    }

    /** Copies the fields sent (name, row field pairs) into the row; numbers stay numbers. */
    private static void form(JsonObject row, Request r, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (r.has(pairs[i])) {
                String v = r.get(pairs[i]), f = pairs[i + 1];
                JsonElement old = row.get(f);
                if (v.isEmpty() && (old == null || !old.isJsonPrimitive() || !old.getAsJsonPrimitive().isString())) {
                    row.remove(f); // an empty number reads as 0
                } else if (v.matches("-?\\d{1,9}")) {
                    row.addProperty(f, Integer.parseInt(v));
                } else if (v.matches("-?\\d*\\.\\d+")) {
                    row.addProperty(f, Double.parseDouble(v));
                } else {
                    row.addProperty(f, v);
                }
            }
        }
    }

    private static final String[] PLACE = {"provinceId", "PROVINCE", "cityId", "CITY", "areaId", "AREA", "address", "ADDRESS",
            "phone", "PHONE", "useType", "USE_TYPE"};

    /** A new point on an existing archive waits for approval; a new archive takes it at once. */
    private JsonObject place(JsonObject row, Request r, boolean isNew, String type) {
        double lon = num(r.get("longitude")), lat = num(r.get("latitude"));
        if (lon == 0 && lat == 0 || lon == num(s(row, "LONGITUDE")) && lat == num(s(row, "LATITUDE"))) {
            return null;
        }
        if (isNew) {
            row.addProperty("LONGITUDE", lon);
            row.addProperty("LATITUDE", lat);
            row.addProperty("LOCATION_ADDRESS", r.get("locationAddress"));
            return null;
        }
        if (r.list("auditor_ids").isEmpty()) {
            return Reply.fail("定位地址变更需选择审批人");
        }
        JsonObject a = new JsonObject();
        a.addProperty("TYPE", type);
        a.addProperty("BASE_ID", s(row, "ID"));
        a.addProperty("NAME", s(row, "NAME"));
        a.addProperty("TELPHONE", s(row, "PHONE"));
        a.addProperty("USE_TYPE", s(row, "USE_TYPE"));
        a.addProperty("DISTRIBUTOR_TYPE", s(row, "DISTRIBUTOR_TYPE"));
        a.addProperty("DISTRIBUTOR_NAME", s(store.byId("distributors", s(row, "DISTRIBUTOR_ID")), "NAME"));
        a.addProperty("LOCATION_ADDRESS", r.get("locationAddress"));
        a.addProperty("LONGITUDE", String.valueOf(lon));
        a.addProperty("LATITUDE", String.valueOf(lat));
        a.addProperty("USER_ID", r.userId());
        a.addProperty("COMPANY_ID", s(row, "COMPANY_ID"));
        a.add("AUDITOR_IDS", new JsonArray());
        for (String id : r.list("auditor_ids")) {
            a.getAsJsonArray("AUDITOR_IDS").add(id);
        }
        a.addProperty("STATUS", "0");
        a.addProperty("CREATE_DATE", Reply.now());
        store.insert("addressApplications", a);
        return null;
    }

    private JsonObject newBase(String table, Request r, String name) {
        if (name.trim().isEmpty()) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", store.nextId(table));
        row.addProperty("MANAGE_ID", s(row, "ID"));
        row.addProperty("COMPANY_ID", r.companyId());
        row.addProperty("MARKETING_STAFF_ID", r.userId());
        row.addProperty("IS_REGISTER", 0);
        row.addProperty("LONGITUDE", 0);
        row.addProperty("LATITUDE", 0);
        return row;
    }

    private JsonObject saveCustomer(Request r, boolean isNew) {
        JsonObject row = isNew ? newBase("customers", r, r.get("customerName"))
                : store.byId("customers", r.get("customerId"));
        if (row == null) {
            return Reply.fail(isNew ? "请输入客户姓名" : "客户档案不存在");
        }
        JsonObject refused = place(row, r, isNew, "17");
        if (refused != null) {
            return refused;
        }
        form(row, r, PLACE);
        form(row, r, "customerName", "NAME", "distributorId", "DISTRIBUTOR_ID", "customerTypeId", "CUSTOMER_TYPE",
                "totalMaterials", "TOTAL_MATERIALS", "companySales", "COMPANY_SALES", "maxMaterialsProductName",
                "MAX_MATERIALS_PRODUCT_NAME", "maxMaterialsProductUnitPri", "MAX_MATERIALS_PRODUCT_UNIT_PRI",
                "accountPeriod", "ACCOUNT_PERIOD", "empirical", "EMPIRICAL", "modelHousehold", "MODEL_HOUSEHOLD");
        if (isNew) {
            store.insert("customers", row);
        }
        JsonObject out = Reply.ok(isNew ? "客户录入成功" : "客户档案保存成功");
        out.addProperty("customerId", s(row, "ID"));
        return out;
    }

    /** Main products as sent (AddJsonItem keys or the product picker's): productId, unitPrice, specifications. */
    private JsonArray mainProducts(String json) {
        JsonArray out = new JsonArray();
        if (json.trim().startsWith("[")) {
            int seq = 0;
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject(), m = new JsonObject();
                String id = s(p, "productId").isEmpty() ? s(p, "PRODUCT_ID") : s(p, "productId");
                if (store.byId("products", id) == null) {
                    continue;
                }
                m.addProperty("ID", String.valueOf(9700 + (++seq)));
                m.addProperty("PRODUCT_ID", id);
                m.addProperty("UNITPRICE", num(p.has("unitPrice") ? s(p, "unitPrice") : s(p, "UNITPRICE")));
                m.addProperty("SPECIFICATIONS", num(p.has("specifications") ? s(p, "specifications") : s(p, "SPECIFICATIONS")));
                out.add(m);
            }
        }
        return out;
    }

    private JsonObject saveDealer(Request r, boolean isNew) {
        JsonObject row = isNew ? newBase("distributors", r, r.get("distributorName"))
                : store.byId("distributors", r.get("distributorId"));
        if (row == null) {
            return Reply.fail(isNew ? "请输入经销商名称" : "经销商档案不存在");
        }
        if (!given(r.get("distributorTypeId"))) {
            return Reply.fail("请选择客户类型");
        }
        JsonObject refused = place(row, r, isNew, "18");
        if (refused != null) {
            return refused;
        }
        form(row, r, PLACE);
        form(row, r, "distributorName", "NAME", "salesType", "SALES_TYPE", "distributorTypeId", "DISTRIBUTOR_TYPE",
                "distributionBrand", "DISTRIBUTION_BRAND", "monthlySales", "MONTHLY_SALES", "salesArea", "SALES_AREA",
                "discountPolicy", "DISCOUNT_POLICY");
        row.add("MAIN_PRODUCTS", mainProducts(r.get("addMainProduct")));
        if (isNew) {
            store.insert("distributors", row);
        }
        JsonObject out = Reply.ok(isNew ? "经销商录入成功" : "经销商档案保存成功");
        out.addProperty("distributorId", s(row, "ID"));
        return out;
    }

    // ---- breeding

    private List<JsonObject> breedsOf(String type, String baseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.where("breeds", "BASE_ID", baseId)) {
            if (s(b, "BASE_TYPE").equals(type)) {
                out.add(b);
            }
        }
        return out;
    }

    private JsonObject breedList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : breedsOf(r.get("customerOrDistributorType"), r.get("customerIdOrDistributorId"))) {
            JsonObject o = Reply.pick(b, "ID", "BREED_NUM");
            o.addProperty("BREED_TYPE_NAME", s(store.byId("breedTypes", s(b, "BREED_TYPE_ID")), "BREED_TYPE_NAME"));
            rows.add(o);
        }
        return paged("breedList", rows, r.page());
    }

    private JsonObject breed(Request r) {
        JsonObject b = store.byId("breeds", r.get("breedId"));
        if (b == null) {
            return Reply.fail("养殖信息不存在");
        }
        JsonObject d = b.deepCopy(), t = store.byId("breedTypes", s(b, "BREED_TYPE_ID"));
        d.addProperty("BREED_TYPE_NAME", s(t, "BREED_TYPE_NAME"));
        d.addProperty("UNIT_NAME", s(t, "UNIT_NAME"));
        d.addProperty("MATERIALS_COMPANY_NAME", s(store.byId("competitors", s(b, "MATERIALS_COMPANY_ID")), "FACTORY_NAME"));
        return Reply.ok(d);
    }

    private JsonObject saveBreed(Request r) {
        JsonObject b = r.path.contains("update") ? store.byId("breeds", r.get("id")) : new JsonObject();
        if (b == null) {
            return Reply.fail("养殖信息不存在");
        }
        if (store.byId("breedTypes", r.get("breedTypeId")) == null || num(r.get("breedNum")) <= 0) {
            return Reply.fail("请选择养殖种类并填写数量");
        }
        if (base(r.get("customerOrDistributorType"), r.get("customerIdOrDistributorId")) == null) {
            return Reply.fail("客户不存在");
        }
        b.addProperty("BASE_ID", r.get("customerIdOrDistributorId"));
        b.addProperty("BASE_TYPE", r.get("customerOrDistributorType"));
        form(b, r, "breedTypeId", "BREED_TYPE_ID", "breedNum", "BREED_NUM", "materialsCompanyId", "MATERIALS_COMPANY_ID",
                "materialsCompany", "MATERIALS_COMPANY", "inUseBrand", "IN_USE_BRAND", "materialName", "MATERIAL_NAME",
                "unitPrice", "UNIT_PRICE", "consumption", "CONSUMPTION", "advantage", "ADVANTAGE", "inferiority",
                "INFERIORITY", "promotion", "PROMOTION", "isProve", "IS_PROVE");
        if (!b.has("ID")) {
            store.insert("breeds", b);
        }
        return Reply.ok("保存成功");
    }

    private JsonObject productionList(Request r) {
        List<JsonObject> rows = store.where("productionInfos", "BREED_ID", r.get("breedId"));
        rows.sort(Comparator.comparing(o -> s(o, "BREEDING_DATE")));
        JsonObject out = paged("productionInformationList", rows, r.page());
        out.add("hasNexPage", out.get("hasNextPage"));
        return out;
    }

    private JsonObject saveProduction(Request r) {
        String breedId = r.get("breedId");
        if (store.byId("breeds", breedId) == null) {
            return Reply.fail("养殖信息不存在");
        }
        for (String key : new String[]{"deleteProductionInformation", "addProductionInformation"}) {
            if (!r.get(key).startsWith("[")) {
                continue;
            }
            for (JsonElement e : JsonParser.parseString(r.get(key)).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (key.startsWith("delete")) {
                    store.delete("productionInfos", s(p, "id"));
                } else {
                    JsonObject row = new JsonObject();
                    row.addProperty("BREED_ID", breedId);
                    row.addProperty("BREEDING_DATE", s(p, "breedingDate"));
                    row.addProperty("EXPECTED_DELIVERY_DATE", s(p, "expectedDeliveryDate"));
                    row.addProperty("EXPECTED_WEANED_DATE", s(p, "expectedWeanedDate"));
                    store.insert("productionInfos", row);
                }
            }
        }
        return Reply.ok("保存成功");
    }

    // ---- feed stock

    private List<JsonObject> stockOf(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.where("feedStocks", "BASE_ID", r.get("baseUserId"))) {
            if (s(f, "BASE_TYPE").equals(r.get("baseUserType"))) {
                out.add(f);
            }
        }
        return out;
    }

    private JsonObject feedStock(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : stockOf(r)) {
            JsonObject o = Reply.pick(f, "ID", "PRODUCT_ID", "PKG", "UNIT_PRICE"), p = store.byId("products", s(f, "PRODUCT_ID"));
            o.addProperty("INVENTORY_NAME", s(p, "INVENTORY_NAME"));
            o.add("SPECIFICATIONS", p.get("SPECIFICATIONS"));
            rows.add(o);
        }
        JsonObject out = Reply.ok(Reply.array(rows));
        out.addProperty("hasNextPage", 0);
        return out;
    }

    private JsonObject saveFeedStock(Request r) {
        if (base(r.get("baseUserType"), r.get("baseUserId")) == null) {
            return Reply.fail("客户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.get("productList", "[]")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject(), row = new JsonObject();
            if (store.byId("products", s(p, "productId")) == null || num(s(p, "stockNum")) < 0) {
                return Reply.fail("库存数据有误");
            }
            row.addProperty("BASE_ID", r.get("baseUserId"));
            row.addProperty("BASE_TYPE", r.get("baseUserType"));
            row.addProperty("PRODUCT_ID", s(p, "productId"));
            row.addProperty("PKG", num(s(p, "stockNum")));
            row.addProperty("UNIT_PRICE", num(s(p, "price")));
            rows.add(row);
        }
        for (JsonObject old : stockOf(r)) {
            store.table("feedStocks").remove(old);
        }
        for (JsonObject row : rows) {
            store.insert("feedStocks", row);
        }
        return Reply.ok("库存保存成功");
    }

    // ---- visits

    private JsonObject saveVisit(Request r) {
        String type = r.get("customerOrDistributorType");
        if (base(type, r.get("customerIdOrDistributorId")) == null) {
            return Reply.fail("客户不存在");
        }
        if (r.get("visitDate").isEmpty() || r.get("visitPlace").isEmpty() || r.get("visitRecord").isEmpty()) {
            return Reply.fail("请先签到并填写拜访描述");
        }
        if (r.list("AUDITOR_IDS").isEmpty()) {
            return Reply.fail("请选择检查人");
        }
        JsonObject v = new JsonObject();
        v.addProperty("USER_ID", r.userId());
        v.addProperty("COMPANY_ID", r.companyId());
        v.addProperty("BASE_ID", r.get("customerIdOrDistributorId"));
        v.addProperty("BASE_TYPE", type);
        form(v, r, "visitDate", "VISIT_DATE", "visitPlace", "VISIT_PLACE", "visitPhoto", "VISIT_PHOTO", "visitRecord",
                "VISIT_RECORD", "visitHelp", "VISIT_HELP", "longitude", "LONGITUDE", "latitude", "LATITUDE",
                "AUDITOR_IDS", "AUDITOR_IDS");
        v.addProperty("CHECK_STATUS", 0);
        store.insert("visits", v);
        return Reply.ok("拜访提交成功");
    }

    private JsonObject visit(Request r) {
        JsonObject v = store.byId("visits", r.get("id"));
        if (v == null) {
            return Reply.fail("拜访记录不存在");
        }
        JsonObject d = Reply.pick(v, "ID", "VISIT_DATE", "VISIT_PLACE", "VISIT_PHOTO", "VISIT_RECORD", "VISIT_HELP",
                "LATITUDE", "LONGITUDE", "CHECK_STATUS");
        d.addProperty("VISIT_PHOTO", server.imageUrl(s(v, "VISIT_PHOTO")));
        return Reply.ok(d);
    }

    private JsonObject updateVisit(Request r) {
        JsonObject v = store.byId("visits", r.get("id"));
        if (v == null || !s(v, "USER_ID").equals(r.userId()) || num(s(v, "CHECK_STATUS")) >= 1) {
            return Reply.fail("该记录不能修改");
        }
        form(v, r, "visitRecord", "VISIT_RECORD", "visitHelp", "VISIT_HELP", "AUDITOR_IDS", "AUDITOR_IDS");
        return Reply.ok("修改成功");
    }

    private JsonObject visitList(Request r) {
        String type = r.get("customerOrDistributorType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : store.where("visits", "USER_ID", r.get("marketingStaffId"))) {
            JsonObject b = base(type, s(v, "BASE_ID"));
            if (s(v, "BASE_TYPE").equals(type) && s(v, "COMPANY_ID").equals(r.companyId()) && b != null
                    && inArea(b, r) && s(b, "NAME").contains(r.get("searchName"))) {
                JsonObject o = Reply.pick(v, "ID", "VISIT_DATE", "CHECK_STATUS");
                o.addProperty("NAME", s(b, "NAME"));
                o.addProperty("CUSTOMERID", s(b, "ID"));
                o.add("IS_REGISTER", b.get("IS_REGISTER"));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "VISIT_DATE")).reversed());
        return paged("visitList", rows, r.page());
    }

    private JsonObject deleteVisit(Request r) {
        JsonObject v = store.byId("visits", r.get("id"));
        if (v == null || !r.get("tableType").equals("1".equals(s(v, "BASE_TYPE")) ? "4" : "3")) {
            return Reply.fail("记录不存在");
        }
        if (!s(v, "USER_ID").equals(r.userId()) || num(s(v, "CHECK_STATUS")) >= 1) {
            return Reply.fail("该状态不允许删除!");
        }
        store.delete("visits", s(v, "ID"));
        return Reply.ok("删除成功");
    }
}
