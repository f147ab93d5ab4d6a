// Part of the stand-in for the app's back end (stubs/server): the attendance area (clock in and out, stays,
// monthly attendance).
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Attendance area: clock in and out (signs), stays, the attendance time settings, the sign-in query
 * by day, the attendance by month with hours worked out from the signs and the settings, and the
 * positions reported by sign-ins and stays (location query).
 *
 * Seed rows (seed-attendance.json) may give "DAY" (days from today) and "TIME" instead of their date
 * field; they are dated when the handler starts, so the seed always holds today's and recent days.
 */
public class AttendanceHandler implements StubServer.Area {

    static final String SIGNS = "attendanceSigns", STAYS = "travelStays", PLACES = "locationRecords",
            SETS = "attendanceSettings";
    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.getStore();
        dateSeed(SIGNS, "SIGN_DATE");
        dateSeed(STAYS, "STAY_DATE");
        for (JsonObject sign : store.table(SIGNS)) {
            place(Store.str(sign, "USER_ID"), Store.str(sign, "SIGN_DATE"), Store.str(sign, "SIGN_PLACE"),
                    Store.str(sign, "SIGN_LATITUDE"), Store.str(sign, "SIGN_LONGITUDE"));
        }
        for (JsonObject stay : store.table(STAYS)) {
            place(Store.str(stay, "USER_ID"), Store.str(stay, "STAY_DATE"), Store.str(stay, "STAY_PLACE"),
                    Store.str(stay, "LATITUDE"), Store.str(stay, "LONGITUDE"));
        }
        String a = "appAttendance/";
        s.route(a + "checkAlreadySign.action", this::isSign);
        s.route(a + "attendanceSignSave.action", this::signSave);
        s.share(a + "getAttendanceTimeSet.action", r -> settings(r.companyId()) == null ? Reply.fail("未设置考勤时间")
                : Reply.ok(settings(r.companyId())));
        s.route(a + "queryTodayTravelStayRec.action", this::todayStay);
        s.route(a + "todayTravelStaySave.action", this::staySave);
        s.route(a + "queryTravelStayRecDetail.action", this::stayDetail);
        s.route(a + "updateTravelStayHostelName.action", this::hostelName);
        s.route(a + "queryMyTravelStayRecList.action", this::stayList);
        s.route(a + "queryAttendanceList.action", this::dayList);
        s.route(a + "querySignRecDetail.action", this::signDetail);
        s.route(a + "queryAttendanceTimeRecList.action", this::monthList);
        s.route(a + "queryAttendanceSignRecList.action", this::daySigns);
        s.route(a + "queryLocationRecList.action", r -> Reply.page(places(r.userId(), r.get("SIGNTIME")), r));
        s.share(a + "findLocationRecord.action", r -> Reply.ok(Reply.array(places(r.get("uid"), r.get("signTime")))));
        s.route(a + "queryLocationDetail.action", this::placeDetail);
    }


    private void dateSeed(String table, String field) {
        for (JsonObject row : store.table(table)) {
            if (row.has("DAY")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, row.remove("DAY").getAsInt());
                row.addProperty(field, fmt("yyyy-MM-dd", c) + " " + row.remove("TIME").getAsString());
            }
        }
    }

    private static String fmt(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String today() {
        return Reply.now().substring(0, 10);
    }

    /** "2024-5-6" or "2024-05-06 08:00" as "2024-05-06"; "2024-5" as "2024-05". */
    static String day(String text) {
        String[] p = text.trim().split("[- ]");
        StringBuilder sb = new StringBuilder(p[0]);
        for (int i = 1; i < Math.min(p.length, 3); i++) {
            sb.append(p[i].length() == 1 ? "-0" : "-").append(p[i]);
        }
        return sb.toString();
    }

    private JsonObject settings(String companyId) {
        return store.first(SETS, "COMPANY_ID", companyId);
    }

    private static double num(JsonObject row, String field) {
        return num(Store.str(row, field));
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<JsonObject> mine(String table, Request r, String dateField, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (Store.str(row, "USER_ID").equals(r.userId()) && Store.str(row, "COMPANY_ID").equals(r.companyId())
                    && Store.str(row, dateField).startsWith(date)) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparing(row -> Store.str(row, dateField)));
        return out;
    }

    // ---- signs

    /** Why a sign does not count ("" when it does): clock in after the start or clock out before the end. */
    private String invalid(JsonObject sign) {
        JsonObject set = settings(Store.str(sign, "COMPANY_ID"));
        String hm = Store.str(sign, "SIGN_DATE").substring(11, 16);
        String[] keys = {"MORNING_WORK_DATE_HM", "MORNING_OFF_WORK_DATE_HM", "AFTERNOON_WORK_DATE_HM", "AFTERNOON_OFF_WORK_DATE_HM"};
        int type = Integer.parseInt(Store.str(sign, "TIME_TYPE"));
        String limit = Store.str(set, keys[type - 1]);
        if (type % 2 == 1 && hm.compareTo(limit) > 0) {
            return "迟到：晚于" + limit + "签到";
        }
        return type % 2 == 0 && hm.compareTo(limit) < 0 ? "早退：早于" + limit + "签退" : "";
    }

    private JsonObject signData(JsonObject sign, StubServer server) {
        JsonObject o = Reply.pick(sign, "ID", "SIGN_DATE", "SIGN_PLACE", "TIME_TYPE", "SIGN_TYPE", "WAY_TYPE",
                "SIGN_LONGITUDE", "SIGN_LATITUDE");
        o.addProperty("SIGN_PICTURE", server.imageUrl(Store.str(sign, "SIGN_PICTURE")));
        String why = invalid(sign);
        o.addProperty("VALID_FLG", why.isEmpty() ? "1" : "0");
        o.addProperty("INVALID_DESCRIPTION", why);
        return o;
    }

    /** "000" when the point is not signed today; "999" with the latest sign of it (SIGN_TYPE 1, 2, 31 or 32). */
    private JsonObject isSign(Request r) {
        List<JsonObject> signs = mine(SIGNS, r, "SIGN_DATE", today());
        signs.removeIf(sign -> !Store.str(sign, "TIME_TYPE").equals(r.get("TIME_TYPE")));
        if (signs.isEmpty()) {
            return Reply.ok("未签到");
        }
        JsonObject sign = signs.get(signs.size() - 1);
        JsonObject data = signData(sign, r.server);
        data.addProperty("SIGN_TYPE", Store.str(sign, "SIGN_TYPE") + Store.str(sign, "WAY_TYPE"));
        JsonObject out = Reply.fail("已签到");
        out.add("data", data);
        return out;
    }

    /** A new sign; SIGN_TYPE "31"/"32" is on the way (3) from company to market (1) or back (2). */
    private JsonObject signSave(Request r) {
        String type = r.get("SIGN_TYPE"), time = r.get("TIME_TYPE");
        if (!type.matches("1|2|31|32") || !time.matches("[1-4]")) {
            return Reply.fail("请选择考勤类型");
        }
        if (r.get("SIGN_PLACE").isEmpty() || num(r.get("SIGN_LATITUDE")) == 0) {
            return Reply.fail("定位未成功，请重新获取定位信息");
        }
        JsonObject row = new JsonObject();
        row.addProperty("USER_ID", r.userId());
        row.addProperty("COMPANY_ID", r.companyId());
        row.addProperty("SIGN_DATE", Reply.now());
        row.addProperty("TIME_TYPE", time);
        row.addProperty("SIGN_TYPE", type.substring(0, 1));
        row.addProperty("WAY_TYPE", type.substring(1));
        for (String f : new String[]{"SIGN_PLACE", "SIGN_LONGITUDE", "SIGN_LATITUDE", "SIGN_PICTURE"}) {
            row.addProperty(f, r.get(f));
        }
        store.insert(SIGNS, row);
        place(r.userId(), Reply.now(), r.get("SIGN_PLACE"), r.get("SIGN_LATITUDE"), r.get("SIGN_LONGITUDE"));
        return Reply.ok("签到成功");
    }

    private JsonObject signDetail(Request r) {
        JsonObject sign = store.byId(SIGNS, r.get("ID"));
        return sign == null ? Reply.fail("签到记录不存在") : Reply.ok(signData(sign, r.server));
    }

    // ---- stays

    private JsonObject stayData(JsonObject stay, StubServer server) {
        JsonObject o = Reply.pick(stay, "ID", "HOSTEL_NAME", "STAY_PLACE", "STAY_DATE");
        o.addProperty("SIGN_PICTURE", server.imageUrl(Store.str(stay, "SIGN_PICTURE")));
        return o;
    }

    private JsonObject todayStay(Request r) {
        List<JsonObject> stays = mine(STAYS, r, "STAY_DATE", today());
        JsonObject out = Reply.ok();
        out.addProperty("ALREADY_SIGN", String.valueOf(!stays.isEmpty()));
        if (!stays.isEmpty()) {
            out.add("data", stayData(stays.get(stays.size() - 1), r.server));
        }
        return out;
    }

    /** A new stay, or today's again (ID) with the new place, hostel and photo. */
    private JsonObject staySave(Request r) {
        if (r.get("STAY_PLACE").isEmpty() || r.get("HOSTEL_NAME").isEmpty()) {
            return Reply.fail("请填写住宿地点和旅店名称");
        }
        JsonObject row = store.byId(STAYS, r.get("ID"));
        if (row == null || !Store.str(row, "USER_ID").equals(r.userId())) {
            row = store.insert(STAYS, new JsonObject());
            row.addProperty("USER_ID", r.userId());
            row.addProperty("COMPANY_ID", r.companyId());
        }
        row.addProperty("STAY_DATE", Reply.now());
        for (String f : new String[]{"SIGN_PICTURE", "STAY_PLACE", "HOSTEL_NAME"}) {
            row.addProperty(f, r.get(f));
        }
        row.addProperty("LATITUDE", r.get("latitude"));
        row.addProperty("LONGITUDE", r.get("longitude"));
        place(r.userId(), Reply.now(), r.get("STAY_PLACE"), r.get("latitude"), r.get("longitude"));
        return Reply.ok("住宿登记成功");
    }

    private JsonObject stayDetail(Request r) {
        JsonObject stay = store.byId(STAYS, r.get("ID"));
        return stay == null ? Reply.fail("住宿记录不存在") : Reply.ok(stayData(stay, r.server));
    }

    private JsonObject hostelName(Request r) {
        JsonObject stay = store.byId(STAYS, r.get("ID"));
        if (stay == null || r.get("HOSTEL_NAME").isEmpty()) {
            return Reply.fail(stay == null ? "住宿记录不存在" : "请输入旅店名称");
        }
        stay.addProperty("HOSTEL_NAME", r.get("HOSTEL_NAME"));
        return Reply.ok("修改成功");
    }

    private JsonObject stayList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stay : mine(STAYS, r, "STAY_DATE", "")) {
            rows.add(0, Reply.pick(stay, "ID", "STAY_DATE"));
        }
        return Reply.page(rows, r);
    }

    // ---- queries

    /** The day's signs (FLAG 1) and stays (FLAG 2) by time, a page at a time. */
    private JsonObject dayList(Request r) {
        String date = day(r.get("ATTENDANCE_DATE"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sign : mine(SIGNS, r, "SIGN_DATE", date)) {
            JsonObject o = Reply.pick(sign, "ID", "TIME_TYPE", "SIGN_TYPE", "SIGN_DATE");
            o.addProperty("SIGN_VALID", invalid(sign).isEmpty() ? "1" : "0");
            o.addProperty("FLAG", "1");
            rows.add(o);
        }
        for (JsonObject stay : mine(STAYS, r, "STAY_DATE", date)) {
            JsonObject o = Reply.pick(stay, "ID");
            o.addProperty("TIME_TYPE", "住宿登记");
            o.addProperty("SIGN_TYPE", "");
            o.addProperty("SIGN_DATE", Store.str(stay, "STAY_DATE"));
            o.addProperty("SIGN_VALID", Store.str(stay, "HOSTEL_NAME"));
            o.addProperty("FLAG", "2");
            rows.add(o);
        }
        rows.sort(Comparator.comparing(o -> Store.str(o, "SIGN_DATE")));
        return Reply.page(rows, r);
    }

    /** Hours of a day: a half day counts when both its points have a valid sign. */
    private double hours(List<JsonObject> signs, JsonObject set) {
        boolean[] ok = new boolean[5];
        for (JsonObject sign : signs) {
            ok[Integer.parseInt(Store.str(sign, "TIME_TYPE"))] |= invalid(sign).isEmpty();
        }
        return (ok[1] && ok[2] ? num(set, "MORNING_HOURS") : 0) + (ok[3] && ok[4] ? num(set, "AFTERNOON_HOURS") : 0);
    }

    private static String hoursText(double h) {
        return h == Math.rint(h) ? String.valueOf((long) h) : String.valueOf(h);
    }

    /** The month's signed days, latest first, with their hours; QRY_FLG "0" keeps those short of a full day. */
    private JsonObject monthList(Request r) {
        JsonObject set = settings(r.companyId());
        double full = num(set, "MORNING_HOURS") + num(set, "AFTERNOON_HOURS");
        TreeSet<String> days = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject sign : mine(SIGNS, r, "SIGN_DATE", day(r.get("ATTENDANCE_DATE")) + "-")) {
            days.add(Store.str(sign, "SIGN_DATE").substring(0, 10));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String d : days) {
            double h = hours(mine(SIGNS, r, "SIGN_DATE", d), set);
            if ("1".equals(r.get("QRY_FLG")) || h < full) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", d);
                o.addProperty("ATTENDANCE_DATE", d);
                o.addProperty("ATTENDANCE_HOURS", hoursText(h));
                rows.add(o);
            }
        }
        return Reply.page(rows, r);
    }

    private JsonObject daySigns(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject sign : mine(SIGNS, r, "SIGN_DATE", day(r.get("ATTENDANCE_DATE")))) {
            JsonObject o = Reply.pick(sign, "ID", "SIGN_TYPE", "TIME_TYPE");
            o.addProperty("VALID_FLG", invalid(sign).isEmpty() ? "1" : "0");
            data.add(o);
        }
        return Reply.ok(data);
    }

    // ---- positions

    /** A position the app reported (with a sign-in or a stay). */
    private void place(String userId, String time, String address, String lat, String lon) {
        JsonObject row = new JsonObject();
        if (store.table(PLACES).isEmpty()) {
            row.addProperty("ID", "5701");
        }
        row.addProperty("USERID", userId);
        row.addProperty("SIGN_TIME", time);
        row.addProperty("SIGN_ADDRESS", address);
        row.addProperty("LATITUDE", lat);
        row.addProperty("LONGITUDE", lon);
        row.addProperty("STATUS", "1");
        store.insert(PLACES, row);
    }

    private List<JsonObject> places(String userId, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where(PLACES, "USERID", userId)) {
            if (Store.str(row, "SIGN_TIME").startsWith(day(date))) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparing(row -> Store.str(row, "SIGN_TIME")));
        return out;
    }

    /** The detail fields at the top level, where LocationDetailsActivity reads them. */
    private JsonObject placeDetail(Request r) {
        JsonObject row = store.byId(PLACES, r.get("id"));
        if (row == null) {
            return Reply.fail("定位记录不存在");
        }
        JsonObject out = Reply.ok();
        for (String f : new String[]{"ID", "SIGN_TIME", "SIGN_ADDRESS", "LATITUDE", "LONGITUDE", "USERID", "STATUS"}) {
            out.add(f, row.get(f));
        }
        return out;
    }
}
