// Part of the stand-in for the app's back end (stubs/server): the reports area (daily, month-begin and
// month-end reports, evaluations).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reports area: daily reports, month-begin plans, month-end reports (calculated from the user's
 * work in the store, submitted to approvers, approved or rejected) and work evaluations.
 * Tables: dailyReports, monthBeginReports, monthEndReports (AUDITORS: [{USER_ID, RESULT 0/1/2}]),
 * evaluations (RECORD_ID, TABLE_TYPE). Status: daily 0 open, 1 checking, 2 checked; month-end
 * 1 pending, 2 approved, 4 rejected. Seed values "@Mk..." (rows with ids 7000-7999) are the month
 * k months back, "yyyy-MM", followed by the rest of the value.
 */
public class ReportHandler implements StubServer.Area {

    static final String[] FIGURES = {"SALES_VOLUME", "VISIT_CUSTOMER", "VISIT_DISTRIBUTOR", "EMPIRICAL", "NEGOTIATION",
            "EMPIRICAL_RECOMMENDATION", "PROMOTION_MEETING", "EFFECT_CONFERENCE", "ADD_CUSTOMER", "ADD_SERVICE_STATION",
            "HELP_SERVICE_STATION", "HELP_MODEL_HOUSEHOLD"};
    /** What "calculate" counts: figure, table, then field/value pairs a row's field must contain. */
    static final String[][] WORK = {
            {"VISIT_CUSTOMER", "visits", "BASE_TYPE", "2"}, {"VISIT_DISTRIBUTOR", "visits", "BASE_TYPE", "1"},
            {"HELP_MODEL_HOUSEHOLD", "visits", "BASE_TYPE", "2", "VISIT_HELP", "1"},
            {"HELP_SERVICE_STATION", "visits", "BASE_TYPE", "1", "VISIT_HELP", "1"},
            {"EMPIRICAL", "demonstrations"}, {"NEGOTIATION", "negotiations"},
            {"EMPIRICAL_RECOMMENDATION", "meetings", "MEETING_TYPE", "推荐会"},
            {"PROMOTION_MEETING", "meetings", "MEETING_TYPE", "推广会"},
            {"EFFECT_CONFERENCE", "meetings", "MEETING_TYPE", "发布会"},
            {"ADD_CUSTOMER", "customers"}, {"ADD_SERVICE_STATION", "distributors"}};
    static final String[] USER_FIELDS = {"MARKETING_STAFF_ID", "USER_ID", "CREATER"};
    static final String[] DATE_FIELDS = {"VISIT_DATE", "MEETING_DATE", "SIGN_DATE", "DEMONSTRATION_DATE", "CREATE_DATE"};

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.getStore();
        resolveMonths();
        s.route("appReport/queryMyDailyReportList.action", this::dailyList);
        s.route("appReport/queryDailyReportById.action", this::daily);
        s.route("appReport/dailyReportSave.action", this::dailySave);
        s.route("appReport/queryMyMonthEndReportList.action", this::monthList);
        s.route("appReport/queryMonthReportById.action", this::month);
        s.route("appReport/queryMonthBeginReport.action", r -> plan(r, r.userId()));
        s.route("appReport/queryMonthBeginReportTwo.action", r -> plan(r, r.get("WorkUserId")));
        s.route("appReport/caculateMonthEndReport.action", this::calculate);
        s.route("appReport/monthEndReportSave.action", this::monthSave);
        s.route("appAttendance/queryMonthlyReportByAuditor.action", this::auditList);
        s.route("appAttendance/approveMonthEndReport.action", this::approve);
        s.route("appReport/checkMonthEndReport.action", this::check);
        s.share("work/findEvaluateRecordAll.action", this::evaluations);
        try {
            // the approvals menu's month-end count, when that area is loaded
            @SuppressWarnings("unchecked")
            Map<String, ToIntFunction<Request>> waiting = (Map<String, ToIntFunction<Request>>)
                    Class.forName(getClass().getPackage().getName() + ".ApprovalHandler").getField("WAITING").get(null);
            waiting.put("YB", r -> audits(r, false).size());
        } catch (ReflectiveOperationException absent) {
            // no approvals area
        }
    }


    private void resolveMonths() {
        Pattern p = Pattern.compile("@M(\\d+)(.*)");
        for (String t : new String[]{"users", "dailyReports", "monthBeginReports", "monthEndReports", "evaluations",
                "visits", "meetings", "negotiations", "demonstrations", "customers", "distributors"}) {
            for (JsonObject row : store.table(t)) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    Matcher m = p.matcher(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
                    if (Store.str(row, "ID").matches("7\\d{3}") && m.matches()) {
                        e.setValue(new JsonPrimitive(YearMonth.now().minusMonths(Integer.parseInt(m.group(1))) + m.group(2)));
                    }
                }
            }
        }
    }

    static String any(JsonObject row, String[] fields) {
        for (String f : fields) {
            if (!Store.str(row, f).isEmpty()) {
                return Store.str(row, f);
            }
        }
        return "";
    }

    /** The user's rows of a table in the company, newest first by the date field. */
    private List<JsonObject> mine(Request req, String table, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where(table, "MARKETING_STAFF_ID", req.userId())) {
            if (Store.str(r, "COMPANY_ID").equals(req.companyId())) {
                out.add(r);
            }
        }
        out.sort((a, b) -> Store.str(b, date).compareTo(Store.str(a, date)));
        return out;
    }

    private static JsonObject found(JsonObject row, String... fields) {
        JsonObject out = row == null ? Reply.ok() : Reply.ok(Reply.pick(row, fields));
        out.addProperty("isExsit", row != null);
        return out;
    }

    // ---- daily reports

    private JsonObject dailyList(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : mine(req, "dailyReports", "DAILY_DATE_SHOW")) {
            rows.add(Reply.pick(r, "ID", "DAILY_DATE_SHOW", "CHECK_STATUS"));
        }
        return Reply.page(rows, req);
    }

    private JsonObject daily(Request req) {
        JsonObject r = store.byId("dailyReports", req.get("ID"));
        if (r == null && !req.get("ID").isEmpty()) {
            return Reply.fail("日报不存在");
        }
        return found(r, "ID", "COMPANY_ID", "MARKETING_STAFF_ID", "CREATER", "EDITER", "DAILY_DATE_SHOW", "FINISHED_WORD",
                "NOT_FINISHED_WORD", "NEED_COORDINATION_WORD", "TOMORROW_WORK_PLAN", "CHECK_STATUS");
    }

    private JsonObject dailySave(Request req) {
        String date = req.get("DAILY_DATE_SHOW");
        for (String f : new String[]{"FINISHED_WORD", "NOT_FINISHED_WORD", "TOMORROW_WORK_PLAN"}) {
            if (req.get(f).trim().isEmpty()) {
                return Reply.fail("请填写完整日报");
            }
        }
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.fail("日报日期有误");
        }
        JsonObject row = req.get("ID").isEmpty() ? null : store.byId("dailyReports", req.get("ID"));
        if (row == null && !req.get("ID").isEmpty() || row != null && !Store.str(row, "MARKETING_STAFF_ID").equals(req.userId())) {
            return Reply.fail("日报不存在");
        }
        if (row != null && !Store.str(row, "CHECK_STATUS").equals("0")) {
            return Reply.fail("日报已检查，不能修改");
        }
        for (JsonObject r : mine(req, "dailyReports", "ID")) {
            if (r != row && Store.str(r, "DAILY_DATE_SHOW").equals(date)) {
                return Reply.fail(date + "的日报已提交");
            }
        }
        if (row == null) {
            row = store.insert("dailyReports", new JsonObject());
            row.addProperty("COMPANY_ID", req.companyId());
            row.addProperty("MARKETING_STAFF_ID", req.userId());
            row.addProperty("CREATER", req.userId());
            row.addProperty("CREATE_DATE", Reply.now());
        }
        for (String f : new String[]{"DAILY_DATE_SHOW", "FINISHED_WORD", "NOT_FINISHED_WORD", "NEED_COORDINATION_WORD",
                "TOMORROW_WORK_PLAN", "AUDITOR_IDS"}) {
            row.addProperty(f, req.get(f));
        }
        row.addProperty("EDITER", req.userId());
        row.addProperty("CHECK_STATUS", 0);
        return Reply.ok("日报提交成功");
    }

    // ---- month-begin plans and month-end reports

    private JsonObject monthList(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : mine(req, "monthEndReports", "REPORT_YM")) {
            rows.add(Reply.pick(r, "ID", "REPORT_YM", "CHECK_STATUS"));
        }
        return Reply.page(rows, req);
    }

    private JsonObject withFigures(JsonObject row, String... more) {
        List<String> f = new ArrayList<>(List.of(FIGURES));
        f.addAll(List.of(more));
        return found(row, f.toArray(new String[0]));
    }

    private JsonObject month(Request req) {
        JsonObject r = store.byId("monthEndReports", req.get("ID"));
        if (r == null && !req.get("ID").isEmpty()) {
            return Reply.fail("月报不存在");
        }
        return withFigures(r, "ID", "COMPANY_ID", "MARKETING_STAFF_ID", "REPORT_YM", "CHECK_STATUS");
    }

    private JsonObject plan(Request req, String user) {
        JsonObject plan = null;
        for (JsonObject r : store.where("monthBeginReports", "MARKETING_STAFF_ID", user)) {
            if ((!r.has("COMPANY_ID") || Store.str(r, "COMPANY_ID").equals(req.companyId()))
                    && Store.str(r, "REPORT_YM").equals(req.get("REPORT_YM"))) {
                plan = r;
            }
        }
        return withFigures(plan, "ID", "REPORT_YM");
    }

    private JsonObject calculate(Request req) {
        String ym = req.get("REPORT_YM");
        if (!ym.matches("\\d{4}-\\d{2}")) {
            return Reply.fail("请选择月份");
        }
        JsonObject data = new JsonObject();
        data.addProperty("REPORT_YM", ym);
        for (String[] w : WORK) {
            int n = 0;
            rows:
            for (JsonObject r : store.table(w[1])) {
                if (!any(r, USER_FIELDS).equals(req.userId()) || !any(r, DATE_FIELDS).startsWith(ym)
                        || r.has("COMPANY_ID") && !Store.str(r, "COMPANY_ID").equals(req.companyId())) {
                    continue;
                }
                for (int i = 2; i < w.length; i += 2) {
                    if (!Store.str(r, w[i]).contains(w[i + 1])) {
                        continue rows;
                    }
                }
                n++;
            }
            data.addProperty(w[0], n);
        }
        JsonObject out = Reply.ok(data);
        out.addProperty("isExsit", true);
        return out;
    }

    private JsonObject monthSave(Request req) {
        String ym = req.get("REPORT_YM");
        if (!ym.matches("\\d{4}-\\d{2}")) {
            return Reply.fail("请选择月份");
        }
        for (String f : FIGURES) {
            if (!req.get(f).matches(f.equals("SALES_VOLUME") ? "\\d+(\\.\\d+)?" : "\\d+")) {
                return Reply.fail("月报数据有误：" + f);
            }
        }
        List<String> auditors = req.list("AUDITOR_IDS");
        if (auditors.isEmpty()) {
            return Reply.fail("请选择审批人");
        }
        JsonObject row = req.get("ID").isEmpty() ? null : store.byId("monthEndReports", req.get("ID"));
        if (row == null && !req.get("ID").isEmpty() || row != null && !Store.str(row, "MARKETING_STAFF_ID").equals(req.userId())) {
            return Reply.fail("月报不存在");
        }
        for (JsonObject r : mine(req, "monthEndReports", "ID")) {
            if (Store.str(r, "REPORT_YM").equals(ym) && Store.str(r, "CHECK_STATUS").matches("[12]")) {
                return Reply.fail(ym + "的月报已提交");
            }
        }
        if (row == null) {
            row = store.insert("monthEndReports", new JsonObject());
            row.addProperty("COMPANY_ID", req.companyId());
            row.addProperty("MARKETING_STAFF_ID", req.userId());
        }
        row.addProperty("REPORT_YM", ym);
        for (String f : FIGURES) {
            row.addProperty(f, new BigDecimal(req.get(f)));
        }
        JsonArray list = new JsonArray();
        for (String id : auditors) {
            JsonObject a = new JsonObject();
            a.addProperty("USER_ID", id);
            a.addProperty("RESULT", "0");
            list.add(a);
        }
        row.add("AUDITORS", list);
        row.addProperty("CHECK_STATUS", 1);
        row.addProperty("CREATE_DATE", Reply.now());
        return Reply.ok("月报提交成功");
    }

    /** The auditor entry whose turn it is on a pending report, or null. */
    private static JsonObject turn(JsonObject report) {
        if (Store.str(report, "CHECK_STATUS").equals("1")) {
            for (JsonElement a : report.getAsJsonArray("AUDITORS")) {
                if (Store.str(a.getAsJsonObject(), "RESULT").equals("0")) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** IS_AUDIT 0: reports waiting for this auditor; 1: reports this auditor has decided. */
    private JsonObject auditList(Request req) {
        return Reply.page(audits(req, req.get("IS_AUDIT").equals("1")), req);
    }

    private List<JsonObject> audits(Request req, boolean done) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.where("monthEndReports", "COMPANY_ID", req.companyId())) {
            JsonObject a = turn(r);
            String result = null;
            if (!done) {
                result = a != null && Store.str(a, "USER_ID").equals(req.userId()) ? "0" : null;
            } else if (r.has("AUDITORS")) {
                for (JsonElement e : r.getAsJsonArray("AUDITORS")) {
                    if (Store.str(e.getAsJsonObject(), "USER_ID").equals(req.userId()) && !Store.str(e.getAsJsonObject(), "RESULT").equals("0")) {
                        result = Store.str(e.getAsJsonObject(), "RESULT");
                    }
                }
            }
            if (result != null) {
                JsonObject o = Reply.pick(r, "ID", "COMPANY_ID", "MARKETING_STAFF_ID", "CREATE_DATE");
                o.addProperty("CREATE_DATE", Store.str(r, "CREATE_DATE").split(" ")[0]);
                o.addProperty("STAFF_NAME", Store.str(store.byId("users", Store.str(r, "MARKETING_STAFF_ID")), "REALNAME"));
                o.addProperty("STATUS", Store.str(r, "CHECK_STATUS"));
                o.addProperty("AUDITOR_RESULT", result);
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Store.str(b, "CREATE_DATE").compareTo(Store.str(a, "CREATE_DATE")));
        return rows;
    }

    /** operation 1 agrees (approved when the last auditor agrees), 2 rejects. */
    private JsonObject approve(Request req) {
        JsonObject r = store.byId("monthEndReports", req.get("ID"));
        JsonObject a = r == null ? null : turn(r);
        if (a == null || !Store.str(a, "USER_ID").equals(req.userId())) {
            return Reply.fail("该月报不需要您审批");
        }
        String op = req.get("operation");
        if (!op.matches("[12]")) {
            return Reply.fail("审批操作有误");
        }
        a.addProperty("RESULT", op);
        a.addProperty("DATE", Reply.now());
        if (op.equals("2")) {
            r.addProperty("CHECK_STATUS", 4);
        } else if (turn(r) == null) {
            r.addProperty("CHECK_STATUS", 2);
        }
        return Reply.ok("审批成功");
    }

    private JsonObject check(Request req) {
        JsonObject r = store.byId("monthEndReports", req.get("ID"));
        if (r == null) {
            return Reply.fail("月报不存在");
        }
        Store.addTo(r, "CHECKED_BY", req.userId());
        return Reply.ok("检查成功");
    }

    private JsonObject evaluations(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.where("evaluations", "RECORD_ID", req.get("id"))) {
            if (Store.str(r, "TABLE_TYPE").equals(req.get("tableType"))) {
                rows.add(Reply.pick(r, "ID", "REALNAME", "WORK_EVALUATE"));
            }
        }
        return Reply.ok(Reply.array(rows));
    }
}
