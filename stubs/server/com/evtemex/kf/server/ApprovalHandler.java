// Part of the stand-in for the app's back end (stubs/server): the approvals area (leave, cancellation,
// retroactive sign-in and address changes).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Leave, leave cancellation, retroactive sign-in and address-change applications with their
 * approvals, the approver picker's candidates and the attendance time settings.
 *
 * Table "applies": one row per application, KIND the audit-trail type ("1" leave, "2" retroactive,
 * "16" cancellation, "17" customer address, "18" distributor address), COMPANY_ID, USER_ID,
 * STAFF_NAME, CREATE_DATE, STATUS ("0" waiting for the first approver or sent back, "1" partly
 * approved, "2" approved, "3" refused), AUDITORS (in level order: USER_ID, AUDITOR_RESULT "0"
 * waiting / "1" agreed / "2" refused / "3" sent back, AUDITOR_DATE) and the fields the app's detail
 * beans read. The visit area adds address changes with {@link #file}.
 * Table "auditFlows": per COMPANY_ID and picker TYPE ("" for any other type) the candidate user
 * ids of each level (LEVELS). Table "attendanceSettings": per COMPANY_ID the time settings.
 */
public class ApprovalHandler implements StubServer.Area {

    /** Other areas' waiting counts for getNeedApproveWorkRecNum, e.g. "YB" (month-end reports). */
    public static final Map<String, ToIntFunction<Request>> WAITING = new HashMap<>();
    /**
     * Fields sent by the leave and cancellation detail routes. checkLeave stores a cancellation's
     * BACK_ inputs under these unprefixed names, so both kinds can share this list.
     */
    private static final String[] LEAVE = {"LEAVE_TYPE", "LEAVE_START_YMD", "LEAVE_START_HM", "LEAVE_END_YMD",
            "LEAVE_END_HM", "LEAVE_REASON", "PROVE_PICTURE1", "PROVE_PICTURE2", "STATUS", "STAFF_NAME"};
    /**
     * Fields sent by the retroactive sign-in detail route, matching what checkRetroactive copies
     * plus STATUS and STAFF_NAME.
     */
    private static final String[] RETRO = {"STATUS", "REST_WORK_FLG", "TIME_TYPE", "SIGN_TYPE", "STAFF_NAME",
            "RETROACTIVE_DATE", "RETROACTIVE_REASON"};
    /**
     * Public so the visit area can file address changes with the same field names. The detail
     * route sends these for both kind "17" and kind "18".
     */
    public static final String[] ADDRESS = {"LATITUDE", "LONGITUDE", "DISTRIBUTOR_TYPE", "NAME", "TELPHONE",
            "DISTRIBUTOR_NAME", "USE_TYPE", "LEAVE_TYPE", "LOCATION_ADDRESS", "STATUS"};

    /**
     * Set in register and read by every route, so register must run before any request is handled.
     */
    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.getStore();
        // Address-change lists and audits sit under the basefileapp prefix; everything else sits
        // under appAttendance.
        String a = "appAttendance/", b = "basefileapp/";
        s.route(a + "queryCanUseAuditorList.action", this::candidates);
        s.route(a + "leaveApplySave.action", r -> save(r, "1"));
        s.route(a + "backleaveApplySave.action", r -> save(r, "16"));
        s.route(a + "retroactiveApplySave.action", r -> save(r, "2"));
        s.route(a + "queryMyLeaveRecList.action", r -> mine(r, "1"));
        s.route(a + "queryMyBackLeaveRecList.action", r -> mine(r, "16"));
        s.route(a + "queryMyRetroactiveRecList.action", r -> mine(r, "2"));
        s.route(a + "queryLeaveRecDetail.action", r -> detail(r, "1", LEAVE));
        s.route(a + "queryBackLeaveRecDetail.action", r -> detail(r, "16", LEAVE));
        s.route(a + "queryRetroactiveRecDetail.action", r -> detail(r, "2", RETRO));
        // This one route serves both customer ("17") and distributor ("18") address changes; see
        // detail.
        s.route(b + "queryCusAddressRecDetail.action", r -> detail(r, "17", ADDRESS));
        s.route(a + "deleteLeaveApply.action", r -> delete(r, "1"));
        s.route(a + "deleteBackLeaveApply.action", r -> delete(r, "16"));
        s.route(a + "deleteRetroactiveApply.action", r -> delete(r, "2"));
        s.route(a + "queryApplyRecAuditorList.action", this::trail);
        s.route(a + "queryAuditLeaveRecList.action", r -> toAudit(r, "1"));
        s.route(a + "queryAuditBackLeaveRecList.action", r -> toAudit(r, "16"));
        s.route(a + "queryAuditRetroactiveRecList.action", r -> toAudit(r, "2"));
        s.route(b + "queryAuditCustomerAddRecList.action", r -> toAudit(r, "17"));
        s.route(b + "queryAuditDistributorAddRecList.action", r -> toAudit(r, "18"));
        s.route(a + "auditLeaveApply.action", r -> audit(r, "1"));
        s.route(a + "auditBackLeaveApply.action", r -> audit(r, "16"));
        s.route(a + "auditRetroactiveApply.action", r -> audit(r, "2"));
        s.route(b + "auditCusAddressApply.action", r -> audit(r, "17"));
        s.route(b + "auditDisAddressApply.action", r -> audit(r, "18"));
        s.route(a + "getNeedApproveWorkRecNum.action", this::counts);
    }

    // ---- approvers

    /** The candidate ids of each level for the company and picker type; null when none is set. */
    private JsonArray levels(String companyId, String type) {
        // The first row whose TYPE equals the one asked for wins at once. Otherwise the last row
        // with an empty TYPE is the fallback. Example: with rows of TYPE "" and "2", asking for
        // "1" gives the "" row's levels and asking for "2" gives the "2" row's.
        JsonObject any = null;
        for (JsonObject f : store.where("auditFlows", "COMPANY_ID", companyId)) {
            if (Store.str(f, "TYPE").equals(type)) {
                return f.getAsJsonArray("LEVELS");
            }
            any = Store.str(f, "TYPE").isEmpty() ? f : any;
        }
        return any == null ? null : any.getAsJsonArray("LEVELS");
    }

    private JsonObject approver(String userId) {
        JsonObject o = new JsonObject();
        // The id is sent as a number, so a non-numeric id stored in a flow throws
        // NumberFormatException here.
        o.addProperty("USER_ID", Long.parseLong(userId));
        o.addProperty("USER_NAME", Store.str(store.byId("users", userId), "REALNAME"));
        return o;
    }

    /** auditorNum levels, auditorListGroup their candidates (not the applicant), auditorList the record's choice. */
    private JsonObject candidates(Request req) {
        JsonArray levels = levels(req.companyId(), req.get("TYPE"));
        if (levels == null) {
            return Reply.fail("未设置审批流程，请联系管理员");
        }
        JsonArray groups = new JsonArray();
        for (JsonElement level : levels) {
            JsonArray g = new JsonArray();
            for (JsonElement id : level.getAsJsonArray()) {
                // The applicant is left out of every level. A level whose only candidate is the
                // applicant still yields an empty group and is still counted in auditorNum.
                if (!id.getAsString().equals(req.userId())) {
                    g.add(approver(id.getAsString()));
                }
            }
            groups.add(g);
        }
        JsonObject out = Reply.ok("基本数据");
        out.addProperty("auditorNum", levels.size());
        out.add("auditorListGroup", groups);
        JsonArray chosen = new JsonArray();
        // Only picker types "1" and "2" look up an existing record. Its approvers are returned
        // only when the record belongs to the requesting user; otherwise auditorList is empty.
        JsonObject rec = req.get("TYPE").matches("[12]") ? store.byId("applies", req.get("ID")) : null;
        if (rec != null && Store.str(rec, "USER_ID").equals(req.userId())) {
            for (JsonElement au : rec.getAsJsonArray("AUDITORS")) {
                chosen.add(approver(Store.str(au.getAsJsonObject(), "USER_ID")));
            }
        }
        out.add("auditorList", chosen);
        return out;
    }

    // ---- the applicant's side

    private static Date day(String s) {
        // The pattern accepts one- or two-digit months and days. With leniency off, an impossible
        // day such as the 30th of month 2 gives null instead of rolling over into the next month.
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The row of that kind, or null. */
    private JsonObject rec(Request req, String... kinds) {
        // Gives null both for an unknown ID and for a row of another kind. This stops, for
        // example, the leave delete route from removing a retroactive application.
        JsonObject r = store.byId("applies", req.get("ID"));
        return r != null && java.util.Arrays.asList(kinds).contains(Store.str(r, "KIND")) ? r : null;
    }

    private static void copy(JsonObject row, Request req, String from, String to) {
        // The request value is trimmed and overwrites any value already in the row.
        row.addProperty(to, req.get(from).trim());
    }

    /** A new application (ID "") or the resubmission of one waiting or sent back; the chosen approvers start over. */
    private JsonObject save(Request req, String kind) {
        JsonObject user = req.user();
        // Login is required because the applicant's id, company and name come from the request's
        // user.
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JsonObject row = new JsonObject();
        // A non-empty ID means resubmission. The row must belong to the requester and still have
        // STATUS "0", which covers both waiting for the first approver and sent back.
        if (!req.get("ID").isEmpty()) {
            row = rec(req, kind);
            if (row == null || !Store.str(row, "USER_ID").equals(req.userId())) {
                return Reply.fail("申请不存在");
            }
            if (!"0".equals(Store.str(row, "STATUS"))) {
                return Reply.fail("该申请已在审批中，不能修改");
            }
        }
        // Leave and cancellation share picker type "1"; retroactive sign-in uses type "2".
        JsonArray levels = levels(req.companyId(), kind.equals("2") ? "2" : "1");
        List<String> ids = req.list("AUDITOR_IDS");
        // Exactly one approver is required per level, in level order.
        if (levels == null || ids.size() != levels.size()) {
            return Reply.fail("请选择审批人");
        }
        for (int i = 0; i < ids.size(); i++) {
            // Each chosen id must appear as a quoted string in its own level's list, and
            // applicants cannot pick themselves. Example: ids ["7","9"] pass against levels
            // [["7","8"],["9"]], but ["9","7"] fail.
            if (!levels.get(i).getAsJsonArray().toString().contains("\"" + ids.get(i) + "\"") || ids.get(i).equals(req.userId())) {
                return Reply.fail("审批人不可用，请重新选择");
            }
        }
        // The check methods both validate the input and copy the accepted fields into row, so
        // filing comes only after they return null.
        String refused = kind.equals("2") ? checkRetroactive(req, row) : checkLeave(req, kind, row);
        if (refused != null) {
            return Reply.fail(refused);
        }
        // Filing resets every approver entry, so a resubmission starts again at level one.
        file(store, req, kind, row, ids);
        return Reply.ok("提交成功，等待审批");
    }

    /**
     * Files the row (new, or resubmitted) as the request user's application of that kind, waiting
     * for the approvers ids in level order. The visit area files address changes with it (kind
     * "17"/"18", the fields of {@link #ADDRESS}, the ids the picker chose).
     */
    public static JsonObject file(Store store, Request req, String kind, JsonObject row, List<String> ids) {
        // Every approver starts as waiting ("0") with an empty decision date, in the order of ids.
        JsonArray auditors = new JsonArray();
        for (String id : ids) {
            JsonObject au = new JsonObject();
            au.addProperty("USER_ID", id);
            au.addProperty("AUDITOR_RESULT", "0");
            au.addProperty("AUDITOR_DATE", "");
            auditors.add(au);
        }
        row.add("AUDITORS", auditors);
        row.addProperty("STATUS", "0");
        // A row without an ID is new: it gets its kind, owner and creation date and is inserted. A
        // resubmitted row already has these fields and is not inserted again.
        if (!row.has("ID")) {
            row.addProperty("KIND", kind);
            row.addProperty("COMPANY_ID", req.companyId());
            row.addProperty("USER_ID", req.userId());
            row.addProperty("STAFF_NAME", Store.str(req.user(), "REALNAME"));
            row.addProperty("CREATE_DATE", today());
            store.insert("applies", row);
        }
        return row;
    }

    private String checkLeave(Request req, String kind, JsonObject row) {
        // A cancellation reads its inputs under BACK_-prefixed names but stores them unprefixed.
        String p = kind.equals("16") ? "BACK_" : "";
        if (kind.equals("16")) {
            JsonObject leave = store.byId("applies", req.get("leaveid"));
            // On first submission, leaveid must name the requester's own leave (kind "1") that is
            // fully approved (STATUS "2"). A resubmission keeps its stored LEAVE_ID and skips this
            // check.
            if (!row.has("LEAVE_ID") && (leave == null || !"1".equals(Store.str(leave, "KIND"))
                    || !Store.str(leave, "USER_ID").equals(req.userId()) || !"2".equals(Store.str(leave, "STATUS")))) {
                return "只能对审批通过的请假申请消假";
            }
            if (!row.has("LEAVE_ID")) {
                row.addProperty("LEAVE_ID", req.get("leaveid"));
            }
        } else if (!req.get("LEAVE_TYPE").matches("[1-4]")) {
            return "请选择请假类型";
        }
        Date start = day(req.get(p + "LEAVE_START_YMD")), end = day(req.get(p + "LEAVE_END_YMD"));
        // Both dates must parse with day(); the times only need to be non-empty.
        if (start == null || end == null || req.get(p + "LEAVE_START_HM").isEmpty() || req.get(p + "LEAVE_END_HM").isEmpty()) {
            return "请选择开始和结束时间";
        }
        // Equal dates pass, and the times are not compared.
        if (end.before(start)) {
            return "结束日期不能早于开始日期";
        }
        if (req.get(p + "LEAVE_REASON").trim().isEmpty()) {
            return "请输入事由";
        }
        for (String f : new String[]{"LEAVE_TYPE", "LEAVE_START_YMD", "LEAVE_START_HM", "LEAVE_END_YMD", "LEAVE_END_HM", "LEAVE_REASON"}) {
            copy(row, req, p + f, f);
        }
        // Proof pictures are stored only for leave, not for cancellation.
        if (p.isEmpty()) {
            copy(row, req, "PROVE_PICTURE1", "PROVE_PICTURE1");
            copy(row, req, "PROVE_PICTURE2", "PROVE_PICTURE2");
        }
        return null;
    }

    private String checkRetroactive(Request req, JsonObject row) {
        JsonObject set = store.first("attendanceSettings", "COMPANY_ID", req.companyId());
        Date date = day(req.get("RETROACTIVE_DATE")), now = day(today());
        // Counts whole days back from today by integer division of milliseconds. A future date
        // gives a negative count, and an unparseable date is set to -1, so both are refused below.
        long days = date == null ? -1 : (now.getTime() - date.getTime()) / 86400000L;
        // An empty CHECKATTENDANCEDAYS acts as 0, allowing only today. Example: with 3, a date
        // three days back passes and one four days back is refused.
        if (days < 0 || days > Integer.parseInt(Store.str(set, "CHECKATTENDANCEDAYS").isEmpty() ? "0" : Store.str(set, "CHECKATTENDANCEDAYS"))) {
            return "补签日期超出可补签范围";
        }
        if (req.list("TIME_TYPE").isEmpty() || req.get("SIGN_TYPE").isEmpty()) {
            return "请选择补签考勤点和工作状态";
        }
        if (req.get("RETROACTIVE_REASON").trim().isEmpty()) {
            return "请输入事由";
        }
        for (String f : new String[]{"RETROACTIVE_DATE", "REST_WORK_FLG", "TIME_TYPE", "SIGN_TYPE", "RETROACTIVE_REASON"}) {
            copy(row, req, f, f);
        }
        return null;
    }

    /** The auditor entry waiting now: the first undecided one, none once one refused or sent back. */
    private static JsonObject current(JsonObject row) {
        // Walks the entries in level order and skips agreed ones. The first other entry is
        // returned if it is waiting ("0"); a refusal ("2") or send-back ("3") gives null. Example:
        // results 1,0,0 give the second entry; 1,3,0 give null; all 1 give null.
        for (JsonElement e : row.getAsJsonArray("AUDITORS")) {
            String result = Store.str(e.getAsJsonObject(), "AUDITOR_RESULT");
            if (!result.equals("1")) {
                return result.equals("0") ? e.getAsJsonObject() : null;
            }
        }
        return null;
    }

    /**
     * Gives the first entry for that user when the user sits at more than one level.
     */
    private static JsonObject entryOf(JsonObject row, String userId) {
        for (JsonElement e : row.getAsJsonArray("AUDITORS")) {
            if (Store.str(e.getAsJsonObject(), "USER_ID").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> newestFirst(List<JsonObject> rows) {
        // Sorts the list in place by numeric ID, highest first, so every ID must parse as a long.
        rows.sort((x, y) -> Long.compare(Long.parseLong(Store.str(y, "ID")), Long.parseLong(Store.str(x, "ID"))));
        return rows;
    }

    /** IS_AUDIT "0": waiting for the first approver or sent back (editable); "1": the others. */
    private JsonObject mine(Request req, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.where("applies", "USER_ID", req.userId())) {
            // IS_AUDIT "0" selects rows with STATUS "0"; any other value selects the rest.
            boolean waiting = "0".equals(Store.str(r, "STATUS"));
            if (Store.str(r, "KIND").equals(kind) && Store.str(r, "COMPANY_ID").equals(req.companyId())
                    && waiting == "0".equals(req.get("IS_AUDIT"))) {
                JsonObject o = Reply.pick(r, "ID", "STATUS", "CREATE_DATE");
                JsonObject cur = current(r);
                // The name of the approver now waiting, or empty once the application is approved,
                // refused or sent back.
                o.addProperty("AUDITOR_NAME", cur == null ? "" : Store.str(store.byId("users", Store.str(cur, "USER_ID")), "REALNAME"));
                rows.add(o);
            }
        }
        return Reply.page(newestFirst(rows), req);
    }

    private JsonObject detail(Request req, String kind, String[] fields) {
        // The address detail route is registered as kind "17" but accepts kind "18" rows too.
        JsonObject r = kind.equals("17") ? rec(req, "17", "18") : rec(req, kind);
        return r == null ? Reply.fail("申请不存在") : Reply.ok(Reply.pick(r, fields));
    }

    private JsonObject delete(Request req, String kind) {
        JsonObject r = rec(req, kind);
        if (r == null || !Store.str(r, "USER_ID").equals(req.userId())) {
            return Reply.fail("申请不存在");
        }
        // Only STATUS "0" rows can be deleted, which includes sent-back ones.
        if (!"0".equals(Store.str(r, "STATUS"))) {
            return Reply.fail("该申请已在审批中，不能删除");
        }
        store.delete("applies", Store.str(r, "ID"));
        return Reply.ok("删除成功");
    }

    private JsonObject trail(Request req) {
        JsonObject r = store.byId("applies", req.get("APPLY_ID"));
        // TYPE must equal the row's KIND, so the trail of one kind cannot be read through another
        // kind's id.
        if (r == null || !Store.str(r, "KIND").equals(req.get("TYPE"))) {
            return Reply.fail("申请不存在");
        }
        JsonArray data = new JsonArray();
        // One entry per level in level order, each with its decision date, result and approver
        // name.
        for (JsonElement e : r.getAsJsonArray("AUDITORS")) {
            JsonObject o = Reply.pick(e.getAsJsonObject(), "AUDITOR_DATE", "AUDITOR_RESULT");
            o.addProperty("AUDITOR_NAME", Store.str(store.byId("users", Store.str(e.getAsJsonObject(), "USER_ID")), "REALNAME"));
            data.add(o);
        }
        JsonObject out = Reply.ok(data);
        out.addProperty("APPLY_ID", Store.str(r, "ID"));
        out.addProperty("STATUS", Store.str(r, "STATUS"));
        return out;
    }

    // ---- the approver's side

    /** IS_AUDIT "0": waiting for this user now; "1": decided by this user. */
    private List<JsonObject> auditRows(Request req, String kind, boolean waiting) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.where("applies", "KIND", kind)) {
            JsonObject mine = entryOf(r, req.userId());
            // For waiting rows, the user's entry must be the very object current() returns. For
            // decided rows, the user's own result must be anything but "0". The row must also be
            // in the user's company.
            if (mine != null && Store.str(r, "COMPANY_ID").equals(req.companyId())
                    && (waiting ? mine == current(r) : !"0".equals(Store.str(mine, "AUDITOR_RESULT")))) {
                JsonObject o = Reply.pick(r, "COMPANY_ID", "STAFF_NAME", "CREATE_DATE", "STATUS", "ID");
                o.addProperty("AUDITOR_RESULT", Store.str(mine, "AUDITOR_RESULT"));
                // The applicant's user id is sent under MARKETING_STAFF_ID.
                o.addProperty("MARKETING_STAFF_ID", Store.str(r, "USER_ID"));
                rows.add(o);
            }
        }
        return newestFirst(rows);
    }

    private JsonObject toAudit(Request req, String kind) {
        // IS_AUDIT "0" lists rows waiting for this user; any other value lists rows this user has
        // decided.
        return Reply.page(auditRows(req, kind, "0".equals(req.get("IS_AUDIT"))), req);
    }

    /** TYPE "1" agree (the last level approves it), "2" refuse, "3" send back to the applicant. */
    private JsonObject audit(Request req, String kind) {
        JsonObject r = rec(req, kind);
        if (r == null || !Store.str(r, "COMPANY_ID").equals(req.companyId())) {
            return Reply.fail("申请不存在");
        }
        JsonObject cur = current(r);
        // Only the approver whose level is waiting now may decide. Earlier or later levels, and
        // rows that are settled or sent back, are turned away.
        if (cur == null || !Store.str(cur, "USER_ID").equals(req.userId())) {
            return Reply.fail("该申请不需要您审批");
        }
        String type = req.get("TYPE");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            return Reply.fail("审批结果有误");
        }
        // The request's TYPE codes are stored unchanged as the entry's AUDITOR_RESULT.
        cur.addProperty("AUDITOR_RESULT", type);
        cur.addProperty("AUDITOR_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray all = r.getAsJsonArray("AUDITORS");
        // A refusal sets STATUS "3" and a send-back sets "0", which lets the applicant edit,
        // delete or resubmit. Agreeing sets "2" at the last level and "1" before it. Example with
        // three levels: agreeing at level 2 gives "1", and agreeing at level 3 gives "2".
        r.addProperty("STATUS", type.equals("2") ? "3" : type.equals("3") ? "0"
                : all.get(all.size() - 1).getAsJsonObject() == cur ? "2" : "1");
        return Reply.ok("审批成功");
    }

    private JsonObject counts(Request req) {
        JsonObject out = Reply.ok();
        // Maps each reply key suffix to its kind. Each count is the number of applications waiting
        // for this user now.
        String[][] kinds = {{"QJ", "1"}, {"BQ", "2"}, {"XJ", "16"}, {"KH", "17"}, {"GY", "18"}};
        for (String[] k : kinds) {
            out.addProperty("needAuditNum_" + k[0], String.valueOf(auditRows(req, k[1], true).size()));
        }
        // The YB count comes from a function another area put into WAITING, or is 0 when none is
        // registered. All counts are sent as strings.
        out.addProperty("needAuditNum_YB", String.valueOf(WAITING.getOrDefault("YB", r -> 0).applyAsInt(req)));
        return out;
    }
}
