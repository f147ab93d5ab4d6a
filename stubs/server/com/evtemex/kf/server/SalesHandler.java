// Part of the stand-in for the app's back end (stubs/server): the sales area (stations' and customers'
// orders, sales and rankings).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales area: a service station's (distributor's) purchase plans, delivery orders and return orders;
 * a customer's orders and returns; monthly sales, rankings and their details, summed from the sales
 * invoices. Every figure is computed from the product lines
 * (bags x kg per bag = tonnes, tonnes x price per tonne = amount). Seed: seed-sales.json.
 */
public class SalesHandler implements StubServer.Area {

    private static final String[] DATED = {"purchasePlans", "deliveryOrders", "stationReturns", "customerOrders",
            "customerReturns", "salesInvoices"};
    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.getStore();
        resolveDates();
        s.route("appSell/AppGetPurchasePlanList.action", r -> list(r, "purchasePlans", "DISTRIBUTOR_MANAGE_ID", "distributorManageId", this::plan));
        s.route("appSell/AppGetPurchasePlanInfo.action", this::planInfo);
        s.route("appSell/AppGetDeliveryOrderList.action", r -> list(r, "deliveryOrders", "DISTRIBUTOR_MANAGE_ID", "distributorManageId", this::delivery));
        s.route("appSell/AppGetDeliveryOrderInfo.action", this::deliveryInfo);
        s.route("appSell/AppGetReturnListServiceStation.action", r -> list(r, "stationReturns", "DISTRIBUTOR_MANAGE_ID", "distributorManageId", this::stationReturn));
        s.route("appSell/AppGetReturnListServiceStationInfo.action", this::stationReturnInfo);
        s.route("appSell/AppGetCustomerOrderList.action", r -> list(r, "customerOrders", "CUSTOMER_MANAGE_ID", "customerId", this::order));
        s.route("appSell/AppGetCustomerOrderInfo.action", this::orderInfo);
        s.route("appSell/AppGetReturnList.action", r -> list(r, "customerReturns", "CUSTOMER_MANAGE_ID", "customerId", this::customerReturn));
        s.route("appSell/AppGetReturnListInfo.action", this::customerReturnInfo);
        s.route("appSell/AppQueryServiceStationSales.action", r -> monthSales(r, "DISTRIBUTOR_MANAGE_ID", r.get("distributorManageId")));
        s.route("appSell/AppQueryCustomerSales.action", r -> monthSales(r, "CUSTOMER_MANAGE_ID", r.get("customerId")));
        s.route("appSell/AppGetServiceStationSales.action", r -> ranking(r, "DISTRIBUTOR_MANAGE_ID", "distributors", "serviceStation"));
        s.route("appSell/AppGetCustomerSales.action", r -> ranking(r, "CUSTOMER_MANAGE_ID", "customers", "customer"));
        s.route("appSell/AppGetServiceStationSalesDetail.action", r -> detail(r, "DISTRIBUTOR_MANAGE_ID", r.get("distributorManageId")));
        s.route("appSell/AppGetCustomerSalesDetail.action", r -> detail(r, "CUSTOMER_MANAGE_ID", r.get("customerId")));
    }

    /** Seed dates "@M-DD" become the DD-th of the month M months from now (yyyy-MM-dd). */
    private void resolveDates() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (String table : DATED) {
            for (JsonObject row : store.table(table)) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                    if (v.startsWith("@")) {
                        int dash = v.lastIndexOf('-');
                        row.addProperty(e.getKey(), first.plusMonths(Integer.parseInt(v.substring(1, dash)))
                                .withDayOfMonth(Integer.parseInt(v.substring(dash + 1))).toString());
                    }
                }
            }
        }
    }

    // ---- lists and details of plans, deliveries, orders and returns

    interface Row {
        JsonObject of(JsonObject record);
    }

    /** One page of the company's records of one station or customer, newest first, as data{data, hasNextPage}. */
    private JsonObject list(Request req, String table, String owner, String param, Row row) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.table(table)) {
            if (is(r, "COMPANY_ID", req.companyId()) && is(r, owner, req.get(param))) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "CREATE_DATE") + Store.str(r, "DELIVERY_DATE")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = row.of(r);
            // the list's status filters (auditorResult, isBill, status, auditorStatus), when given
            if (within(r, "AUDITOR_RESULT", req.get("auditorResult")) && within(r, "IS_BILL", req.get("isBill"))
                    && within(o, "status2", req.get("status")) && within(o, "auditorStatus", req.get("auditorStatus"))) {
                shown.add(o);
            }
        }
        return paged(shown, req);
    }

    private JsonObject plan(JsonObject p) {
        JsonObject o = head(p, "planNumber", "PLAN_NUMBER", "auditorResult", "AUDITOR_RESULT");
        o.addProperty("planOrderAmountReceivable", money(total(p, "NUM")[2]));
        return o;
    }

    private JsonObject delivery(JsonObject d) {
        JsonObject o = head(d, "deliveryNumber", "DELIVERY_NUMBER", "deliveryDate2", "DELIVERY_DATE");
        o.addProperty("status2", deliveryStatus(d));
        o.addProperty("deliveryAmountReceivable", money(total(d, "NUM")[2]));
        return o;
    }

    /** "1" waiting for payment, "2" not all received, "3" all received. */
    private static String deliveryStatus(JsonObject d) {
        if (!is(d, "PAID", "1")) {
            return "1";
        }
        for (JsonElement l : d.getAsJsonArray("LINES")) {
            if (num(l.getAsJsonObject(), "DELIVERED") < num(l.getAsJsonObject(), "NUM")) {
                return "2";
            }
        }
        return "3";
    }

    private JsonObject stationReturn(JsonObject r) {
        JsonObject o = head(r, "returnNumber", "RETURN_NUMBER", "auditorStatus", "AUDITOR_STATUS");
        o.addProperty("returnAmountReceivable", money(total(r, "NUM")[2]));
        return o;
    }

    private JsonObject order(JsonObject r) {
        JsonObject o = head(r, "documentNumber", "DOCUMENT_NUMBER", "customerName", "");
        o.addProperty("customerName", Store.str(store.first("customers", "MANAGE_ID", Store.str(r, "CUSTOMER_MANAGE_ID")), "NAME"));
        o.addProperty("orderAmount", money(total(r, "NUM")[2]));
        // "1": not all shipped
        o.addProperty("auditorStatus", total(r, "DELIVERED")[0] < total(r, "NUM")[0] ? "1" : "2");
        return o;
    }

    private JsonObject customerReturn(JsonObject r) {
        JsonObject o = head(r, "returnNumber", "RETURN_NUMBER", "auditorStatus", "AUDITOR_STATUS");
        o.addProperty("returnAmount", money(total(r, "NUM")[2]));
        return o;
    }

    /** id and createDate2 of a record, with two more of its fields under the app's names. */
    private static JsonObject head(JsonObject r, String name1, String field1, String name2, String field2) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(r, "ID"));
        o.addProperty("createDate2", Store.str(r, "CREATE_DATE"));
        o.addProperty(name1, Store.str(r, field1));
        o.addProperty(name2, Store.str(r, field2));
        return o;
    }

    /** A record of the company by id, or null. */
    private JsonObject record(Request req, String table, String id) {
        JsonObject r = store.byId(table, req.get(id));
        return r != null && is(r, "COMPANY_ID", req.companyId()) ? r : null;
    }

    /** data (the record's fields as the app reads them) and dataList (its product lines). */
    private static JsonObject detail(JsonObject data, JsonArray lines) {
        JsonObject o = Reply.ok(data);
        o.add("dataList", lines);
        return o;
    }

    private JsonObject shipping(JsonObject r, JsonObject into) {
        into.addProperty("deliveryMethod", Store.str(r, "DELIVERY_METHOD"));
        into.addProperty("deliveryDate2", Store.str(r, "DELIVERY_DATE"));
        into.addProperty("receivingAddress", Store.str(r, "RECEIVING_ADDRESS"));
        return into;
    }

    private JsonObject planInfo(Request req) {
        JsonObject p = record(req, "purchasePlans", "purchasePlanId");
        if (p == null || !is(p, "DISTRIBUTOR_MANAGE_ID", req.get("distributorManageId"))) {
            return Reply.fail("采购计划不存在");
        }
        JsonObject data = shipping(p, head(p, "planNumber", "PLAN_NUMBER", "auditorResult", "AUDITOR_RESULT"));
        data.addProperty("planOrderAmount", money(total(p, "NUM")[2]));
        return detail(data, lines(p, "orderNum", "orderWeight", "orderAmount", "receivableAmount"));
    }

    private JsonObject deliveryInfo(Request req) {
        JsonObject d = record(req, "deliveryOrders", "deliveryOrderId");
        if (d == null || !is(d, "DISTRIBUTOR_MANAGE_ID", req.get("distributorManageId"))) {
            return Reply.fail("发货单不存在");
        }
        JsonObject data = shipping(d, head(d, "deliveryNumber", "DELIVERY_NUMBER", "status2", ""));
        data.addProperty("status2", deliveryStatus(d));
        return detail(data, lines(d, "orderNum", "orderWeight", "orderAmount", "receivableAmount"));
    }

    private JsonObject stationReturnInfo(Request req) {
        JsonObject r = record(req, "stationReturns", "returnListServiceStationId");
        if (r == null) {
            return Reply.fail("退货单不存在");
        }
        JsonObject data = head(r, "returnNumber", "RETURN_NUMBER", "ncDeliveryNumber", "NC_DELIVERY_NUMBER");
        double[] t = total(r, "NUM");
        data.addProperty("auditorStatus", Store.str(r, "AUDITOR_STATUS"));
        data.addProperty("returnWeight", tons(t[1]));
        data.addProperty("returnAmount", money(t[2]));
        data.addProperty("returnAmountReceivable", money(t[2]));
        return detail(data, lines(r, "returnNums", "returnWeight", "returnAmount", "refundableAmount"));
    }

    private JsonObject orderInfo(Request req) {
        JsonObject r = record(req, "customerOrders", "customerOrderId");
        if (r == null) {
            return Reply.fail("订单不存在");
        }
        return detail(shipping(r, order(r)), lines(r, "orderNum", "orderWeight", "orderAmount", "receivableAmount"));
    }

    private JsonObject customerReturnInfo(Request req) {
        JsonObject r = record(req, "customerReturns", "returnListId");
        if (r == null) {
            return Reply.fail("退货单不存在");
        }
        return detail(customerReturn(r), lines(r, "returnNum", "returnWeight", "returnAmount", "refundableAmount"));
    }

    /**
     * The record's product lines: name, specification (kg per bag), picture, prices (per tonne:
     * weightNet, quoteprice; per bag: bagNet, netBag, unitPrice, marketPrice), the delivered and
     * picked-up bags, and the line's bags, tonnes and amount under the given names.
     */
    private JsonArray lines(JsonObject r, String bags, String weight, String... amount) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("LINES")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = store.byId("products", Store.str(l, "PRODUCT_ID"));
            double[] v = line(l, "NUM");
            JsonObject o = new JsonObject();
            o.addProperty("productId", Store.str(p, "ID"));
            o.addProperty("inventoryName", Store.str(p, "INVENTORY_NAME"));
            o.addProperty("specifications", Store.str(p, "SPECIFICATIONS"));
            o.addProperty("productUrl", server.imageUrl(Store.str(p, "PICTURE_URL")));
            for (String k : new String[]{"weightNet", "quoteprice"}) {
                o.addProperty(k, money(num(p, "PRICE")));
            }
            for (String k : new String[]{"bagNet", "netBag", "unitPrice", "marketPrice"}) {
                o.addProperty(k, money(num(p, "PRICE") * num(p, "SPECIFICATIONS") / 1000));
            }
            o.addProperty("deliveredNum", Store.str(l, "DELIVERED"));
            o.addProperty("alreadyMentioned", Store.str(l, "MENTIONED"));
            o.addProperty(bags, (int) v[0]);
            o.addProperty(weight, tons(v[1]));
            for (String k : amount) {
                o.addProperty(k, money(v[2]));
            }
            out.add(o);
        }
        return out;
    }

    /** Bags, tonnes and amount of one line (bags in the field named). */
    private double[] line(JsonObject l, String bags) {
        JsonObject p = store.byId("products", Store.str(l, "PRODUCT_ID"));
        double n = num(l, bags);
        double t = n * num(p, "SPECIFICATIONS") / 1000;
        return new double[]{n, t, t * num(p, "PRICE")};
    }

    /** Bags, tonnes and amount of all the record's lines. */
    private double[] total(JsonObject r, String bags) {
        double[] sum = new double[3];
        for (JsonElement l : r.getAsJsonArray("LINES")) {
            add(sum, line(l.getAsJsonObject(), bags));
        }
        return sum;
    }

    // ---- sales: invoices summed by month

    /** Bags, tonnes and amount of the company's invoices of a month (yyyy-MM), by a field, for one owner (or all). */
    private Map<String, double[]> sums(Request req, YearMonth month, String by, String owner, String id) {
        Map<String, double[]> out = new LinkedHashMap<>();
        for (JsonObject r : store.table("salesInvoices")) {
            if (is(r, "COMPANY_ID", req.companyId()) && Store.str(r, "INVOICE_DATE").startsWith(month + "-")
                    && (id == null || is(r, owner, id))) {
                add(out.computeIfAbsent(Store.str(r, by), k -> new double[3]), line(r, "NUM"));
            }
        }
        return out;
    }

    private static YearMonth month(Request req) {
        try {
            return YearMonth.parse(req.get("createDate2"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** One station's or customer's sales of the month by product, with the month's tonnes (rinvoiceWeight). */
    private JsonObject monthSales(Request req, String owner, String id) {
        YearMonth month = month(req);
        if (month == null) {
            return Reply.fail("请选择月份");
        }
        List<JsonObject> rows = new ArrayList<>();
        double[] all = new double[3];
        for (Map.Entry<String, double[]> e : byWeight(sums(req, month, "PRODUCT_ID", owner, id))) {
            double[] v = e.getValue();
            JsonObject o = product(e.getKey());
            o.addProperty("rinvoiceNum", String.valueOf((int) v[0]));
            o.addProperty("rinvoiceWeight", tons(v[1]));
            o.addProperty("rinvoiceAmount", money(v[2]));
            rows.add(o);
            add(all, v);
        }
        JsonObject out = paged(rows, req);
        out.addProperty("rinvoiceWeight", tons(all[1]));
        return out;
    }

    /**
     * Stations or customers of the company ranked by the month's tonnes (orderType "1") or amount
     * ("2"), with the change on the same month a year before (tongBi) and on the month before (huanBi).
     */
    private JsonObject ranking(Request req, String owner, String table, String prefix) {
        YearMonth month = month(req);
        if (month == null) {
            return Reply.fail("请选择月份");
        }
        int k = "2".equals(req.get("orderType")) ? 2 : 1;
        List<Map.Entry<String, double[]>> rank = new ArrayList<>(sums(req, month, owner, null, null).entrySet());
        rank.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> -e.getValue()[k]));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : rank) {
            JsonObject o = new JsonObject();
            o.addProperty(prefix + "Id", e.getKey());
            o.addProperty(prefix + "Name", Store.str(store.first(table, "MANAGE_ID", e.getKey()), "NAME"));
            rows.add(changes(o, req, month, owner, e.getKey(), owner, k));
        }
        return paged(rows, req);
    }

    /** One station's or customer's sales of the month by product, with their changes. */
    private JsonObject detail(Request req, String owner, String id) {
        YearMonth month = month(req);
        if (month == null) {
            return Reply.fail("请选择月份");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : byWeight(sums(req, month, "PRODUCT_ID", owner, id))) {
            rows.add(changes(product(e.getKey()), req, month, "PRODUCT_ID", e.getKey(), owner, id, 1));
        }
        return paged(rows, req);
    }

    private JsonObject changes(JsonObject o, Request req, YearMonth month, String by, String key, String owner, int k) {
        return changes(o, req, month, by, key, owner, null, k);
    }

    /** Adds xiaoliang (tonnes), shouru (amount) and the changes of measure k of the group key. */
    private JsonObject changes(JsonObject o, Request req, YearMonth month, String by, String key, String owner, String id, int k) {
        double[] now = sums(req, month, by, owner, id).getOrDefault(key, new double[3]);
        o.addProperty("xiaoliang", tons(now[1]));
        o.addProperty("shouru", money(now[2]));
        o.addProperty("tongBi", change(now[k], sums(req, month.minusYears(1), by, owner, id).getOrDefault(key, new double[3])[k]));
        o.addProperty("huanBi", change(now[k], sums(req, month.minusMonths(1), by, owner, id).getOrDefault(key, new double[3])[k]));
        return o;
    }

    /** "+12.5%", "-3.0%", or "--" when there was nothing to compare with. */
    private static String change(double now, double before) {
        return before == 0 ? "--" : String.format("%+.1f%%", (now - before) * 100 / before);
    }

    private static List<Map.Entry<String, double[]>> byWeight(Map<String, double[]> sums) {
        List<Map.Entry<String, double[]>> list = new ArrayList<>(sums.entrySet());
        list.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> -e.getValue()[1]));
        return list;
    }

    private JsonObject product(String id) {
        JsonObject p = store.byId("products", id);
        JsonObject o = new JsonObject();
        o.addProperty("inventoryName", Store.str(p, "INVENTORY_NAME"));
        o.addProperty("specifications", Store.str(p, "SPECIFICATIONS"));
        return o;
    }

    // ---- helpers

    /** A page as the sales beans read it: data{data, hasNextPage, currentPage, totalSize}. */
    private static JsonObject paged(List<JsonObject> rows, Request req) {
        JsonObject page = Reply.page(rows, req);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"data", "hasNextPage", "currentPage", "totalSize"}) {
            data.add(k, page.remove(k));
        }
        page.add("data", data);
        return page;
    }

    private static boolean is(JsonObject r, String field, String value) {
        return Store.str(r, field).equals(value);
    }

    /** True when no value is given, or the field has it. */
    private static boolean within(JsonObject r, String field, String value) {
        return value.isEmpty() || is(r, field, value);
    }

    private static double num(JsonObject r, String field) {
        try {
            return Double.parseDouble(Store.str(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void add(double[] sum, double[] v) {
        for (int i = 0; i < sum.length; i++) {
            sum[i] += v[i];
        }
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String tons(double v) {
        return BigDecimal.valueOf(v).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
