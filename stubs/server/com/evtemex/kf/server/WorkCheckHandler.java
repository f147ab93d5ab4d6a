// Part of the stand-in for the app's back end (stubs/server): the work check area (a manager's check of his
// staff's work, other work, the customer map).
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
 * Work check area: a manager's check of the work of the staff under him
 * (users with his ID as LEADER_ID). The list and its filters (kind, date, job file, name), the day's
 * work places on the map, the evaluations and check marks read and write the records the other
 * areas keep, by their own ids (visits, demoReports, negotiations, meetings, feedTracks,
 * monthEndReports, dailyReports, the attendance area's sign-ins and stays) and the other work saved
 * here (otherWorks); each record's detail is its own area's answer, evaluations are ReportHandler's
 * table. Also the customer map of a staff member's customers and dealers. Seed: seed-workcheck.json (checkJobFiles, and rows of the areas'
 * tables); in its rows (ids 11000-11999) "@N HH:mm" is N days from today, "@MN" the month N months
 * from now.
 */
public class WorkCheckHandler implements StubServer.Area {

    /** Table, WORK_TYPE (the next one for a dealer's or station's visit, report or track), date and place fields. */
    private static final String[][] KINDS = {{"visits", "3", "VISIT_DATE", "VISIT_PLACE"},
            {"demoReports", "5", "DEMONSTRATION_END_DATE", "DEMONSTRATION_PLACE"}, {"negotiations", "7", "MEETING_DATE", "MEETING_PLACE"},
            {"meetings", "8", "MEETING_DATE", "MEETING_PLACE"}, {"feedTracks", "9", "SIGN_DATE", "SIGN_PLACE"},
            {"monthEndReports", "11", "CREATE_DATE", ""}, {"dailyReports", "12", "CREATE_DATE", ""},
            {"otherWorks", "15", "SIGN_DATE", "SIGN_PLACE"}, {AttendanceHandler.SIGNS, "16", "SIGN_DATE", "SIGN_PLACE"},
            {AttendanceHandler.STAYS, "17", "STAY_DATE", "STAY_PLACE"}};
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
        s.share("work/findOtherWorkById.action", this::otherWork);
        s.share("work/updateCheckStatusTwo.action", this::evaluate);
        s.share("work/updateCheckStatus.action", req -> check(req, req.get("id"), req.get("tableType")));
        s.share("appReport/checkDailyReport.action", req -> check(req, req.get("ID"), "12"));
    }

    /** "@N HH:mm" is N days from today, "@MN" the month N months from now (this seed's rows only). */
    private void resolveDates() {
        for (String[] k : KINDS) {
            resolve(k[0]);
        }
        resolve("demonstrations");
        resolve("monthBeginReports");
    }

    private void resolve(String table) {
        for (JsonObject row : store.table(table)) {
            if (!Store.str(row, "ID").matches("11\\d{3}")) {
                continue;
            }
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
    }

    // ---- the manager's staff and their work

    private List<JsonObject> staffOf(String leaderId) {
        return store.where("users", "LEADER_ID", leaderId);
    }

    /**
     * The work of the leader's staff (in the company, when given), the latest first, as the list reads
     * it, with its full DATE, PLACE and position.
     */
    private List<JsonObject> works(String leader, String company) {
        List<JsonObject> rows = new ArrayList<>();
        for (String[] k : KINDS) {
            for (JsonObject r : store.table(k[0])) {
                JsonObject demo = store.byId("demonstrations", Store.str(r, "DEMONSTRATION_ID"));
                JsonObject of = demo != null ? demo : r;
                JsonObject u = store.byId("users", ReportHandler.any(of, ReportHandler.USER_FIELDS));
                if (u == null || !Store.str(u, "LEADER_ID").equals(leader) || company != null && !Store.str(of, "COMPANY_ID").equals(company)) {
                    continue;
                }
                // "1" a dealer or service station, "2" a customer; meetings are held with dealers
                String side = Store.str(of, demo != null ? "DEMONSTRATION_USER_TYPE" : "BASE_TYPE");
                String baseId = demo != null ? Store.str(demo, "BASE_USER_ID") : Store.str(r, r.has("BASE_ID") ? "BASE_ID" : "DISTRIBUTOR_ID");
                JsonObject base = store.byId("2".equals(side) ? "customers" : "distributors", baseId);
                JsonObject o = Reply.pick(r, "ID", "CHECK_STATUS", "LATITUDE", "LONGITUDE");
                if (!r.has("CHECK_STATUS")) {
                    o.addProperty("CHECK_STATUS", 0);
                }
                o.addProperty("WORK_TYPE", Integer.parseInt(k[1]) + ("1".equals(side) && k[1].matches("[359]") ? 1 : 0));
                o.addProperty("MARKETING_STAFF_ID", Store.str(u, "ID"));
                o.addProperty("MARKETING_STAFF_NAME", Store.str(u, "REALNAME"));
                o.addProperty("MARKETING_STAFF_COMPANY_ID", Store.str(of, "COMPANY_ID"));
                o.addProperty("BASIC_FILE_ID", baseId);
                o.addProperty("BASIC_FILE_NAME", Store.str(base, "NAME"));
                o.addProperty("MANAGE_FILE_ID", Store.str(base, "MANAGE_ID"));
                o.addProperty("DATE", Store.str(r, k[2]));
                o.addProperty("CREATE_DATE_SHOW", Store.str(r, k[2]).substring(0, Math.min(16, Store.str(r, k[2]).length())));
                o.addProperty("PLACE", Store.str(r, k[3]));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "DATE")).reversed());
        return rows;
    }

    /** The record of the leader's staff that a WORK_TYPE and id name, or null. */
    private JsonObject staffRecord(String leader, String id, String type) {
        for (JsonObject w : works(leader, null)) {
            if (Store.str(w, "ID").equals(id) && Store.str(w, "WORK_TYPE").equals(type)) {
                for (String[] k : KINDS) {
                    if (type.equals(k[1]) || k[1].matches("[359]") && type.equals(String.valueOf(Integer.parseInt(k[1]) + 1))) {
                        return store.byId(k[0], id);
                    }
                }
            }
        }
        return null;
    }

    private JsonObject workList(Request req) {
        List<String> types = Arrays.asList(req.get("WORK_TYPE").split(","));
        String job = req.get("jobFileId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works(req.userId(), req.companyId())) {
            if ((req.get("WORK_TYPE").isEmpty() || types.contains(Store.str(w, "WORK_TYPE")))
                    && Store.str(w, "DATE").startsWith(req.get("REPORT_YMD"))
                    && Store.str(w, "MARKETING_STAFF_NAME").contains(req.get("MARKETING_STAFF_NAME"))
                    && (job.isEmpty() || Store.str(store.byId("users", Store.str(w, "MARKETING_STAFF_ID")), "JOB_FILE_ID").equals(job))) {
                rows.add(w);
            }
        }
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

    /** Where one staff member's work of a day took place, in time order (sign-ins and stays are the attendance area's places). */
    private JsonObject places(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works(req.userId(), null)) {
            if (Store.str(w, "MARKETING_STAFF_ID").equals(req.get("uid")) && Store.str(w, "DATE").startsWith(req.get("signTime"))
                    && !Store.str(w, "LATITUDE").isEmpty() && !Store.str(w, "WORK_TYPE").matches("1[67]")) {
                JsonObject o = Reply.pick(w, "ID", "LATITUDE", "LONGITUDE");
                o.addProperty("SIGN_TIME", Store.str(w, "CREATE_DATE_SHOW"));
                o.addProperty("SIGN_ADDRESS", Store.str(w, "PLACE"));
                o.addProperty("USERID", req.get("uid"));
                o.addProperty("STATUS", Store.str(w, "WORK_TYPE"));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing(o -> Store.str(o, "SIGN_TIME")));
        return Reply.ok(Reply.array(rows));
    }

    // ---- check marks and evaluations of a staff member's record

    /** Marks the record checked (2) for its owner to see. */
    private JsonObject check(Request req, String id, String type) {
        JsonObject r = staffRecord(req.userId(), id, type);
        if (r == null) {
            return Reply.fail("只能检查下属的工作");
        }
        r.addProperty("CHECK_STATUS", 2);
        return Reply.ok("检查成功");
    }

    /** An evaluation (ReportHandler's evaluations) that also marks the record checked. */
    private JsonObject evaluate(Request req) {
        String text = req.get("contextEvaluate").trim();
        if (text.isEmpty()) {
            return Reply.fail("请填写评价内容");
        }
        JsonObject r = staffRecord(req.userId(), req.get("id"), req.get("tableType"));
        if (r == null) {
            return Reply.fail("只能评价下属的工作");
        }
        JsonObject e = new JsonObject();
        e.addProperty("RECORD_ID", req.get("id"));
        e.addProperty("TABLE_TYPE", req.get("tableType"));
        e.addProperty("USER_ID", req.userId());
        e.addProperty("REALNAME", Store.str(req.user(), "REALNAME"));
        e.addProperty("WORK_EVALUATE", text);
        store.insert("evaluations", e);
        r.addProperty("CHECK_STATUS", 2);
        return Reply.ok("评价成功");
    }

    // ---- other work

    private JsonObject saveOtherWork(Request req) {
        if (req.get("remark").trim().isEmpty()) {
            return Reply.fail("请填写备注");
        }
        JsonObject w = new JsonObject();
        w.addProperty("COMPANY_ID", req.get("companyId"));
        w.addProperty("USER_ID", req.get("userId"));
        w.addProperty("SIGN_PLACE", req.get("signPlace"));
        w.addProperty("SIGN_DATE", req.get("signDate"));
        w.addProperty("SIGN_PHOTO", req.get("signPhoto").replace(server.getImageUrl(), ""));
        w.addProperty("REAMRK", req.get("remark"));
        w.addProperty("LATITUDE", req.get("latitude"));
        w.addProperty("LONGITUDE", req.get("longitude"));
        w.addProperty("CHECK_STATUS", 0);
        store.insert("otherWorks", w);
        return Reply.ok("提交成功");
    }

    /** Other work, for the staff member who saved it or his leader. */
    private JsonObject otherWork(Request req) {
        JsonObject w = store.byId("otherWorks", req.get("id"));
        JsonObject u = store.byId("users", Store.str(w, "USER_ID"));
        if (w == null || !req.userId().equals(Store.str(u, "ID")) && !req.userId().equals(Store.str(u, "LEADER_ID"))) {
            return Reply.fail("记录不存在");
        }
        JsonObject d = w.deepCopy();
        d.addProperty("SIGN_PHOTO", server.imageUrls(Store.str(w, "SIGN_PHOTO")));
        return Reply.ok(d);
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
