package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Work check area: a manager's check of the work of the staff under him (users with his ID as
 * LEADER_ID): the list and its filters (kind, date, job file, name), the day's work places on the
 * map, each record's detail, evaluations that mark the record checked, the month-end report against
 * its plan, other work saved by staff, and the customer map of a staff member's customers and
 * dealers. Seed: seed-workcheck.json (tables checkWorks, checkEvaluations, checkJobFiles,
 * checkMonthPlans). Paths other areas may also answer are chained: a record of checkWorks is
 * answered here, any other goes on to the area registered before.
 */
public class WorkCheckHandler implements StubServer.Area {

    private static final String WORKS = "checkWorks", EVALS = "checkEvaluations";
    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.getStore();
        resolveDates();
        s.share("appReport/queryWorkListByAuditorTwo.action", this::workList);
        s.share("appReport/queryWorkListByAuditor.action", this::workList);
        s.share("work/findAllNextJobFile.action", this::jobFiles);
        s.share("work/findAllUserNameByJobFile.action", this::userNames);
        s.share("appAttendance/findPostPersonLocation.action", this::staff);
        // the day's positions: the work places here joined with those the attendance area holds
        s.chain("appAttendance/findLocationRecord.action", other -> req -> {
            JsonObject out = places(req);
            if (other != null) {
                out.getAsJsonArray("data").addAll(other.handle(req).getAsJsonArray("data"));
            }
            return out;
        });
        s.share("appCustLocation/findDistributorAndCustomerById.action", this::customerMap);
        s.share("basefileapp/AppGetCustomerDetailsInfo.action", this::dealerCustomers);
        s.share("work/saveOtherWord.action", this::saveOtherWork);
        s.share("appReport/queryMonthBeginReportTwo.action", this::monthPlan);
        ifMine(s, "work/updateCheckStatusTwo.action", "id", (r, w) -> evaluate(r, w));
        ifMine(s, "work/updateCheckStatus.action", "id", (r, w) -> check(w));
        ifMine(s, "appReport/checkDailyReport.action", "ID", (r, w) -> check(w));
        ifMine(s, "work/findEvaluateRecordAll.action", "id", this::evaluations);
        ifMine(s, "appAttendance/approveMonthEndReport.action", "ID", (r, w) -> {
            w.addProperty("CHECK_STATUS", "2".equals(r.get("operation")) ? 2 : 1);
            return Reply.ok("审批成功");
        });
        for (String p : new String[]{"work/getVisitRecordById.action", "work/findMeetingMsgById.action",
                "work/findNegotiationMsgById.action", "work/findOtherWorkById.action", "work/findFeedIntakeTrackById.action",
                "appReport/queryDailyReportById.action", "appReport/queryMonthReportById.action"}) {
            ifMine(s, p, p.startsWith("appReport") ? "ID" : "id", (r, w) -> detail(w));
        }
        ifMine(s, "work/findDemonstrationReportMsgById.action", "DEMONSTRATION_REPORT_ID", (r, w) -> {
            JsonObject o = detail(w);
            DemoHandler.gains(o.getAsJsonObject("data"));
            return o;
        });
        // a feed-intake track's customer (type 9) or service station (type 10)
        ifMine(s, "work/findFarmerById.action", "id", (r, w) -> DemoHandler.farmerInfo(store,
                store.byId("10".equals(Store.str(w, "WORK_TYPE")) ? "distributors" : "customers", Store.str(w, "BASIC_FILE_ID"))));
    }

    interface WorkRoute {
        JsonObject handle(Request req, JsonObject work) throws Exception;
    }

    /** Answers for a record of checkWorks (with the tableType, when sent); passes others on. */
    private void ifMine(StubServer s, String path, String idParam, WorkRoute r) {
        s.chain(path, prev -> req -> {
            JsonObject w = store.byId(WORKS, req.get(idParam));
            if (w != null && (!req.has("tableType") || Store.str(w, "WORK_TYPE").equals(req.get("tableType")))) {
                return r.handle(req, w);
            }
            return prev != null ? prev.handle(req) : Reply.fail("记录不存在");
        });
    }

    /** "@N HH:mm" is N days from today, "@MN" the month N months from now. */
    private void resolveDates() {
        for (String t : new String[]{WORKS, "checkMonthPlans", "demonstrations"}) {
            for (JsonObject row : store.table(t)) {
                resolve(row);
                if (row.has("DATA")) {
                    resolve(row.getAsJsonObject("DATA"));
                }
            }
        }
    }

    private static void resolve(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (v.startsWith("@M")) {
                e.setValue(new JsonPrimitive(YearMonth.now().plusMonths(Integer.parseInt(v.substring(2))).toString()));
            } else if (v.startsWith("@")) {
                String[] p = v.substring(1).split(" ", 2);
                e.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(p[0])) + (p.length > 1 ? " " + p[1] : "")));
            }
        }
    }

    // ---- the manager's staff and their work

    private List<JsonObject> staffOf(String leaderId) {
        return store.where("users", "LEADER_ID", leaderId);
    }

    private boolean isStaffOf(String userId, String leaderId) {
        return Store.str(store.byId("users", userId), "LEADER_ID").equals(leaderId);
    }

    private JsonObject workList(Request req) {
        List<String> types = Arrays.asList(req.get("WORK_TYPE").split(","));
        String name = req.get("MARKETING_STAFF_NAME"), job = req.get("jobFileId"), audit = req.get("IS_AUDIT");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : store.table(WORKS)) {
            JsonObject u = store.byId("users", Store.str(w, "MARKETING_STAFF_ID"));
            if (Store.str(w, "COMPANY_ID").equals(req.companyId()) && isStaffOf(Store.str(u, "ID"), req.userId())
                    && (req.get("WORK_TYPE").isEmpty() || types.contains(Store.str(w, "WORK_TYPE")))
                    && Store.str(w, "CREATE_DATE").startsWith(req.get("REPORT_YMD"))
                    && Store.str(u, "REALNAME").contains(name) && (job.isEmpty() || Store.str(u, "JOB_FILE_ID").equals(job))
                    && (audit.isEmpty() || Store.str(w, "CHECK_STATUS").equals(audit))) {
                JsonObject o = Reply.pick(w, "ID", "WORK_TYPE", "CHECK_STATUS", "MARKETING_STAFF_ID", "BASIC_FILE_ID",
                        "BASIC_FILE_NAME", "MANAGE_FILE_ID");
                o.addProperty("MARKETING_STAFF_NAME", Store.str(u, "REALNAME"));
                o.addProperty("MARKETING_STAFF_COMPANY_ID", Store.str(w, "COMPANY_ID"));
                o.addProperty("CREATE_DATE_SHOW", Store.str(w, "CREATE_DATE"));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(store.byId(WORKS, Store.str(o, "ID")), "CREATE_DATE")).reversed());
        return Reply.page(rows, req);
    }

    private JsonObject jobFiles(Request req) {
        List<JsonObject> files = store.where("checkJobFiles", "JOB_FILE_ID", Store.str(req.user(), "JOB_FILE_ID"));
        if (files.isEmpty()) {
            return Reply.fail("没有下级岗位");
        }
        JsonObject o = Reply.ok();
        o.add("jobfile", Reply.array(files));
        return o;
    }

    private JsonObject userNames(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject u : staffOf(req.userId())) {
            if ((req.get("jobFileId").isEmpty() || Store.str(u, "JOB_FILE_ID").equals(req.get("jobFileId")))
                    && Store.str(u, "REALNAME").contains(req.get("seachName"))) {
                out.add(Reply.pick(u, "ID", "REALNAME"));
            }
        }
        JsonObject o = Reply.ok();
        o.add("dataUserName", out);
        return o;
    }

    /** The staff under the user, for the map's person list. */
    private JsonObject staff(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject u : staffOf(req.get("userid"))) {
            if (Store.contains(u, "COMPANY_IDS", req.get("companyid"))) {
                JsonObject p = Reply.pick(u, "ID");
                p.addProperty("NAME", Store.str(u, "REALNAME"));
                p.addProperty("COMPANYID", req.get("companyid"));
                out.add(p);
            }
        }
        JsonObject o = Reply.ok();
        o.add("postPersonList", out);
        return o;
    }

    /** Where one staff member's work of a day took place, in time order. */
    private JsonObject places(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : store.where(WORKS, "MARKETING_STAFF_ID", req.get("uid"))) {
            if (Store.str(w, "CREATE_DATE").startsWith(req.get("signTime")) && !Store.str(w, "LATITUDE").isEmpty()) {
                JsonObject o = Reply.pick(w, "ID", "LATITUDE", "LONGITUDE");
                o.addProperty("SIGN_TIME", Store.str(w, "CREATE_DATE"));
                o.addProperty("SIGN_ADDRESS", Store.str(w, "PLACE"));
                o.addProperty("USERID", req.get("uid"));
                o.addProperty("STATUS", Store.str(w, "WORK_TYPE"));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing(o -> Store.str(o, "SIGN_TIME")));
        return Reply.ok(Reply.array(rows));
    }

    // ---- one record: detail, check, evaluations

    private JsonObject detail(JsonObject w) {
        JsonObject d = w.getAsJsonObject("DATA").deepCopy();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if ((e.getKey().contains("PHOTO")) && e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
                e.setValue(new JsonPrimitive(server.imageUrls(e.getValue().getAsString())));
            }
        }
        d.add("ID", w.get("ID"));
        d.add("CHECK_STATUS", w.get("CHECK_STATUS"));
        JsonObject o = Reply.ok(d);
        if (d.has("meetingProducts")) { // a meeting's products sit beside data
            o.add("meetingProducts", d.remove("meetingProducts"));
        }
        o.addProperty("isExsit", true);
        return o;
    }

    private JsonObject check(JsonObject w) {
        w.addProperty("CHECK_STATUS", 1);
        return Reply.ok("检查成功");
    }

    private JsonObject evaluate(Request req, JsonObject w) {
        String text = req.get("contextEvaluate").trim();
        if (text.isEmpty()) {
            return Reply.fail("请填写评价内容");
        }
        if (!isStaffOf(Store.str(w, "MARKETING_STAFF_ID"), req.userId())) {
            return Reply.fail("只能评价下属的工作");
        }
        JsonObject e = new JsonObject();
        e.addProperty("ID", store.nextId(EVALS));
        e.addProperty("WORK_ID", Store.str(w, "ID"));
        e.addProperty("TABLE_TYPE", Store.str(w, "WORK_TYPE"));
        e.addProperty("USER_ID", req.userId());
        e.addProperty("REALNAME", Store.str(req.user(), "REALNAME"));
        e.addProperty("WORK_EVALUATE", text);
        store.insert(EVALS, e);
        w.addProperty("CHECK_STATUS", 1);
        return Reply.ok("评价成功");
    }

    private JsonObject evaluations(Request req, JsonObject w) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : store.where(EVALS, "WORK_ID", Store.str(w, "ID"))) {
            rows.add(Reply.pick(e, "ID", "REALNAME", "WORK_EVALUATE"));
        }
        return Reply.ok(Reply.array(rows));
    }

    /** The plan of a staff member's month (isExsit false when he made none). */
    private JsonObject monthPlan(Request req) {
        for (JsonObject p : store.where("checkMonthPlans", "MARKETING_STAFF_ID", req.get("WorkUserId"))) {
            if (Store.str(p, "REPORT_YM").equals(req.get("REPORT_YM"))) {
                JsonObject o = Reply.ok(p.deepCopy());
                o.addProperty("isExsit", true);
                return o;
            }
        }
        JsonObject o = Reply.ok();
        o.addProperty("isExsit", false);
        return o;
    }

    private JsonObject saveOtherWork(Request req) {
        if (req.get("remark").trim().isEmpty()) {
            return Reply.fail("请填写备注");
        }
        JsonObject d = new JsonObject();
        d.addProperty("SIGN_PLACE", req.get("signPlace"));
        d.addProperty("SIGN_DATE", req.get("signDate"));
        d.addProperty("SIGN_PHOTO", req.get("signPhoto").replace(server.getImageUrl(), ""));
        d.addProperty("REAMRK", req.get("remark"));
        d.addProperty("LATITUDE", req.get("latitude"));
        d.addProperty("LONGITUDE", req.get("longitude"));
        JsonObject w = new JsonObject();
        w.addProperty("ID", store.nextId(WORKS));
        w.addProperty("COMPANY_ID", req.get("companyId"));
        w.addProperty("WORK_TYPE", 15);
        w.addProperty("MARKETING_STAFF_ID", req.get("userId"));
        w.addProperty("BASIC_FILE_NAME", "");
        w.addProperty("CREATE_DATE", Reply.now().substring(0, 16));
        w.addProperty("PLACE", req.get("signPlace"));
        w.addProperty("LATITUDE", req.get("latitude"));
        w.addProperty("LONGITUDE", req.get("longitude"));
        w.addProperty("CHECK_STATUS", 0);
        w.add("DATA", d);
        store.insert(WORKS, w);
        return Reply.ok("提交成功");
    }

    // ---- the customer map

    /** ctype 0 all, 1 service stations, 2/3/4 customers of that kind (direct, using, potential). */
    private JsonObject customerMap(Request req) {
        String ctype = req.get("ctype", "0");
        JsonArray out = new JsonArray();
        for (String t : new String[]{"distributors", "customers"}) {
            for (JsonObject c : store.where(t, "MARKETING_STAFF_ID", req.get("userid"))) {
                String type = t.equals("distributors") ? "1" : Store.str(c, "CUSTTYPE").isEmpty() ? "3" : Store.str(c, "CUSTTYPE");
                if (Store.str(c, "COMPANY_ID").equals(req.get("companyid")) && ("0".equals(ctype) || ctype.isEmpty() || ctype.equals(type))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(c, "ID"));
                    o.addProperty("name", Store.str(c, "NAME"));
                    o.addProperty("phone", Store.str(c, "PHONE"));
                    o.addProperty("address", Store.str(c, "RECEIVING_ADDRESS"));
                    o.addProperty("latitude", Store.str(c, "LATITUDE"));
                    o.addProperty("longitude", Store.str(c, "LONGITUDE"));
                    o.addProperty("custtype", type);
                    o.addProperty("breedNum", Store.str(c, "BREED_NUM"));
                    o.addProperty("breedTypeName", Store.str(c, "BREED_TYPE_NAME"));
                    o.addProperty("saleNumber", Store.str(c, "SALE_NUMBER"));
                    out.add(o);
                }
            }
        }
        return Reply.ok(out);
    }

    private JsonObject dealerCustomers(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("customers", "DISTRIBUTOR_ID", req.get("distributor_id"))) {
            if (Store.str(c, "COMPANY_ID").equals(req.companyId())) {
                JsonObject o = Reply.pick(c, "ID", "NAME", "PHONE", "RECEIVING_ADDRESS");
                o.addProperty("CUSTOMER_MANAGE_ID", Store.str(c, "MANAGE_ID"));
                out.add(o);
            }
        }
        JsonObject o = Reply.ok();
        o.add("customerList", out);
        return o;
    }
}
