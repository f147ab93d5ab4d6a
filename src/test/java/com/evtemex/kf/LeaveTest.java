/*
 * Walks an applicant through the leave, leave-cancellation and retroactive sign-in screens. It
 * checks what each screen shows and what the app wrote to the store's applies table. The static
 * helpers find the shown adapter view, read its data rows as joined text and tap rows by data
 * index, skipping headers and footers; they take the driver as an argument so ApprovalTest can
 * share them. Every date is an offset from TODAY. Seeded records are shifted with moveTo or edited
 * in the store before login, so they get past the forms' date checks.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.activity.attendance.BackLeaveApplyActivity;
import com.evtemex.kf.activity.attendance.BackLeaveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.BackLeaveRecordListActivity;
import com.evtemex.kf.activity.attendance.LeaveApplyActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordDetailYActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordListActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveApplyActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordDetailYActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordListActivity;
import com.evtemex.kf.server.Store;
import com.evtemex.kf.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Leave, cancellation and retroactive sign-in from the applicant's side. */
public class LeaveTest extends AppTestBase {

    /**
     * Read once when the class loads. Every date in the tests is an offset from it, which keeps
     * the expectations valid on any day the suite runs.
     */
    static final LocalDate TODAY = LocalDate.now();

    // ---- helpers shared with ApprovalTest (the driver clicks only item listeners and the first view of an id)

    /** The shown adapter view with that id name (a hidden tab's list of the same id is passed over). */
    static AdapterView<?> list(AppDriver app, String id) {
        // Tabs can keep hidden copies of a layout, so several views may share an id. All of them
        // are gathered, and the first shown adapter view in depth-first tree order wins.
        List<View> found = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), AppDriver.idOf(id), found);
        for (View v : found) {
            if (v.isShown() && v instanceof AdapterView) {
                return (AdapterView<?>) v;
            }
        }
        // The failure message carries the driver's dump of the current screen, showing what was
        // there instead.
        throw new AssertionError("no shown list " + id + " in\n" + app.show());
    }

    /**
     * Walks depth-first, matching v before its children. It does not descend into adapter views,
     * whose children are the adapter's row views, so only layout views and the lists themselves
     * can match.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Position of the first data row. A plain ListView puts its header views first, so with one
     * pull header the data starts at 1. An ExpandableListView and other adapter views are counted
     * from 0.
     */
    private static int first(AdapterView<?> l) {
        return l instanceof ListView && !(l instanceof android.widget.ExpandableListView) ? ((ListView) l).getHeaderViewsCount() : 0;
    }

    /** Opens the approver picker from the screen's submit. */
    static void openPicker(AppTestBase t, String submit) throws Exception {
        // The picker is the screen that follows the submit, so opening it is just the click. The
        // caller then reads or taps stiky_list and confirms with text_right.
        t.steps("click " + submit);
    }

    /** The texts of the data rows, each as "a | b". */
    static List<String> rows(AppDriver app, String id) {
        AdapterView<?> l = list(app, id);
        List<String> out = new ArrayList<>();
        // The adapter count covers headers, data and footers. Subtracting the footers and starting
        // at first() leaves only data: with one header, three data rows and one footer the count
        // is 5, n is 4, and positions 1 to 3 are read.
        int n = l.getAdapter().getCount() - (l instanceof ListView ? ((ListView) l).getFooterViewsCount() : 0);
        for (int i = first(l); i < n; i++) {
            List<String> t = new ArrayList<>();
            // A fresh row view is built for each position with no recycled view. Rows scrolled off
            // screen are read too, and the list's own children are left untouched.
            texts(l.getAdapter().getView(i, null, l), t);
            // Joining with " | " keeps a row's fields apart: a row with a label and a name reads
            // as two fields, and a row with one text has no separator.
            out.add(String.join(" | ", t));
        }
        return out;
    }

    /**
     * Collects depth-first, so fields come in layout order. Only visible TextViews with text are
     * taken, which drops empty and hidden fields from the row string.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps data row n the way a finger does: the row's own listener, else the list's item listener. */
    static void tapRow(AppDriver app, String id, int n) {
        // Data row n becomes adapter position first()+n, so tests count rows from 0 without
        // knowing about the header.
        app.item(id, first(list(app, id)) + n, false);
    }

    static Store store(AppDriver app) {
        return app.server().getStore();
    }

    /**
     * The tests take the last entry of this list as the record just sent.
     */
    static List<JsonObject> applies(AppDriver app, String kind) {
        return store(app).where("applies", "KIND", kind);
    }

    /** Moves a seeded record's dates to the future, so the forms' date checks let it through. */
    static void moveTo(AppDriver app, String id, LocalDate start, LocalDate end) {
        // Changes the object byId returns and saves nothing afterwards, so the app sees the new
        // dates only through that same stored object. Dates are written with LocalDate.toString(),
        // the zero-padded year-month-day form.
        JsonObject r = store(app).byId("applies", id);
        r.addProperty("LEAVE_START_YMD", start.toString());
        r.addProperty("LEAVE_END_YMD", end.toString());
    }

    String warning() {
        return text("textView_warn");
    }

    void openLeaveMenu(String entry) throws Exception {
        // Every leave test goes from the attendance menu to the leave menu and then to the entry
        // named by the caller.
        loginAs("zhang", "123456");
        steps("click textview_kaoqin", "click textview_qingjia", "click " + entry, "wait");
    }

    // ---- job 1: apply

    @Test
    public void leaveGoesToTheChosenApproverAndShowsPending() throws Exception {
        openLeaveMenu("layout_shenqing");
        // Counted first so the test can show that exactly one new leave was stored.
        int before = applies(app, "1").size();
        steps("click textview_shijia", "click layout_date");
        app.date(TODAY.plusDays(1));
        // textview_eight sets the start time and textview_fifty the end time; the stored record
        // below shows them as 08:30 and 17:30.
        steps("click textview_eight", "click layout_finishdate");
        app.date(TODAY.plusDays(2));
        steps("click textview_fifty", "type edittext_shiyou 陪家人看病");
        openPicker(this, "textview_right");
        // The picker lists a level header row followed by each approver. Data index 2 is therefore
        // the second approver.
        assertEquals(List.of("一级审批人: | 王强", "王强", "李娜"), rows(app, "stiky_list"));
        tapRow(app, "stiky_list", 2);
        steps("click text_right", "wait");
        assertScreen(LeaveRecordListActivity.class);
        // The new leave is the only pending one, and it is listed under the approver picked above.
        assertEquals(List.of(TODAY + "日申请 | 当前审批人 李娜"), rows(app, "xListView"));
        List<JsonObject> leaves = applies(app, "1");
        assertEquals("sent once", before + 1, leaves.size());
        // The last kind "1" record is taken as the one just sent.
        JsonObject leave = leaves.get(leaves.size() - 1);
        assertEquals(TODAY.plusDays(1).toString(), Store.str(leave, "LEAVE_START_YMD"));
        assertEquals("08:30", Store.str(leave, "LEAVE_START_HM"));
        assertEquals("17:30", Store.str(leave, "LEAVE_END_HM"));
        // The first auditor's USER_ID must match the seeded id of the approver tapped in the
        // picker.
        assertEquals("1002", Store.str(leave.getAsJsonArray("AUDITORS").get(0).getAsJsonObject(), "USER_ID"));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedByTheForm() throws Exception {
        openLeaveMenu("layout_shenqing");
        // The whole table is counted because a refused form must store nothing of any kind.
        int before = store(app).table("applies").size();
        steps("click textview_shijia", "click layout_date");
        // The start is three days out and the end only two, so the end falls before the start.
        app.date(TODAY.plusDays(3));
        steps("click textview_eight", "click layout_finishdate");
        app.date(TODAY.plusDays(2));
        steps("click textview_fifty", "type edittext_shiyou 家中有事", "click textview_right", "wait");
        // A refused form stays open and shows its message in textView_warn.
        assertScreen(LeaveApplyActivity.class);
        assertEquals("请假结束日期不能小于请假开始日期！", warning());
        assertEquals(before, store(app).table("applies").size());
    }

    @Test
    public void marriageAndFuneralLeaveEndWhereTheSettingsSay() throws Exception {
        openLeaveMenu("layout_shenqing");
        LocalDate start = TODAY.plusDays(1);
        // Marriage leave fills in the end date and end time by itself once a start is chosen; the
        // end pickers are never touched.
        steps("click textview_hunjia", "click layout_date");
        app.date(start);
        steps("click textview_eight");
        // 24 hours of marriage leave from a morning: three whole days
        LocalDate end = start.plusDays(2);
        // The finish date is shown without zero padding, so the expected text is built from the
        // year, month and day numbers, not from LocalDate.toString().
        assertEquals(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth(), text("textview_finishdate"));
        // The end-of-day time choice is selected for the user as well.
        assertTrue(app.findById("textview_fifty").isSelected());
        // Switching to funeral leave and choosing the start again recomputes the end for the new
        // type.
        steps("click textview_sangjia", "click layout_date");
        app.date(start);
        steps("click textview_thirty");
        // 20 hours of funeral leave from an afternoon: two days and the afternoon after them
        end = start.plusDays(2);
        assertEquals(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth(), text("textview_finishdate"));
        assertTrue(app.findById("textview_fifty").isSelected());
    }

    @Test
    public void marriageLeaveChosenAfterAnotherTypeEndsFromTheShownStart() throws Exception {
        openLeaveMenu("layout_shenqing");
        steps("click textview_shijia", "click layout_date");
        app.date(TODAY.plusDays(3));
        steps("click textview_hunjia", "click textview_eight");
        // After the type changes, the shown start is today in zero-padded form, not the date
        // picked under the earlier type. The end is computed from that shown start, which is why
        // it is today plus two days.
        assertEquals(TODAY.toString(), text("textview_date"));
        LocalDate end = TODAY.plusDays(2);
        assertEquals(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth(), text("textview_finishdate"));
    }

    // ---- job 2: my records

    /** A pending leave of zhang's for the fifth day from now, waiting for wang. */
    static JsonObject pendingLeave(AppDriver app) {
        // The record carries no ID; the store assigns one on insert, and moveTo reads it back. Its
        // single auditor has no decision date yet.
        JsonObject r = com.google.gson.JsonParser.parseString("{\"KIND\":\"1\",\"COMPANY_ID\":\"101\",\"USER_ID\":\"1001\","
                + "\"STAFF_NAME\":\"张伟\",\"CREATE_DATE\":\"" + TODAY + "\",\"LEAVE_TYPE\":\"1\",\"LEAVE_START_HM\":\"08:30\","
                + "\"LEAVE_END_HM\":\"12:00\",\"LEAVE_REASON\":\"体检\",\"PROVE_PICTURE1\":\"\",\"PROVE_PICTURE2\":\"\",\"STATUS\":\"0\","
                + "\"AUDITORS\":[{\"USER_ID\":\"6001\",\"AUDITOR_RESULT\":\"0\",\"AUDITOR_DATE\":\"\"}]}").getAsJsonObject();
        store(app).insert("applies", r);
        // Starts and ends on the same day, five days ahead, so the edit form's date checks accept
        // it.
        moveTo(app, Store.str(r, "ID"), TODAY.plusDays(5), TODAY.plusDays(5));
        return r;
    }

    @Test
    public void aPendingLeaveIsEditedResubmittedAndDeleted() throws Exception {
        JsonObject leave = pendingLeave(app);
        openLeaveMenu("layout_jilu");
        // The inserted leave is the only row in this tab.
        assertEquals(List.of(TODAY + "日申请 | 当前审批人 王强"), rows(app, "xListView"));
        // Row 0 opens the editable detail screen of a pending leave.
        tapRow(app, "xListView", 0);
        assertScreen(LeaveRecordDetailNActivity.class);
        assertEquals("体检", text("edittext_shiyou"));
        // The detail's own xListView is the approval trail, with one row per auditor.
        assertEquals(List.of("王强 | 尚未处理"), rows(app, "xListView"));
        // Choosing textview_nianxiu stores LEAVE_TYPE "2", as checked after the resubmit.
        steps("click textview_nianxiu", "click layout_date");
        app.date(TODAY.plusDays(6));
        steps("click textview_thirty", "click layout_finishdate");
        app.date(TODAY.plusDays(7));
        steps("click textview_fifty", "type edittext_shiyou 体检和复查");
        openPicker(this, "textview_commit");
        assertEquals("the record's approver is chosen", List.of("一级审批人: | 王强", "王强", "李娜"), rows(app, "stiky_list"));
        steps("click text_right", "wait");
        // The resubmit updates the same record instead of adding one, which is why the inserted
        // object itself is checked below.
        assertEquals("提交成功，等待审批", warning());
        assertEquals("2", Store.str(leave, "LEAVE_TYPE"));
        assertEquals("体检和复查", Store.str(leave, "LEAVE_REASON"));
        assertEquals(TODAY.plusDays(7).toString(), Store.str(leave, "LEAVE_END_YMD"));
        // Delete goes through a confirmation dialog whose button is matched by its text.
        // Afterwards the list is empty and the record is gone from the store.
        steps("back", "click textview_delete", "click \"确定\"", "wait");
        assertScreen(LeaveRecordListActivity.class);
        assertEquals(List.of(), rows(app, "xListView"));
        assertNull(store(app).byId("applies", Store.str(leave, "ID")));
    }

    @Test
    public void aDecidedLeaveOpensReadOnlyWithItsTrail() throws Exception {
        openLeaveMenu("layout_jilu");
        // The decided tab holds two seeded leaves: row 0 was rejected and row 1 approved.
        steps("click tab_yishenpi");
        assertEquals(List.of("2026-11-20日申请 | 审批未通过", "2026-11-02日申请 | 审批通过"), rows(app, "xListView"));
        tapRow(app, "xListView", 1);
        assertScreen(LeaveRecordDetailYActivity.class);
        assertEquals("审批通过", text("textView_agreetype"));
        assertEquals("家中有事", text("textview_reason"));
        assertEquals(List.of("王强 | 2026-11-02 16:20 | 同意"), rows(app, "xListView"));
        assertNull("no cancellation from the records", app.findById("textview_xj_apply"));
    }

    // ---- job 3: cancellation

    @Test
    public void anApprovedLeaveIsCancelled() throws Exception {
        // The seeded approved leave 6101 is moved to tomorrow and the day after, so a cancellation
        // inside it can still start today or later.
        moveTo(app, "6101", TODAY.plusDays(1), TODAY.plusDays(2));
        openLeaveMenu("layout_shenqing_xj");
        // The cancellation entry lists leave applications. The approved one offers "去消假" in place
        // of its status.
        assertEquals(List.of("2026-11-20日申请 | 审批未通过", "2026-11-02日申请 | 去消假"), rows(app, "xListView"));
        tapRow(app, "xListView", 1);
        steps("click textview_xj_apply");
        assertScreen(BackLeaveApplyActivity.class);
        // textview_xiaojia selects the cancellation kind. The start is tomorrow afternoon, inside
        // the moved leave.
        steps("click textview_xiaojia", "click layout_date");
        app.date(TODAY.plusDays(1));
        steps("click textview_thirty", "click layout_finishdate");
        app.date(TODAY.plusDays(2));
        steps("click textview_fifty", "type edittext_shiyou 提前返岗");
        openPicker(this, "textview_right");
        steps("click text_right", "wait");
        assertScreen(BackLeaveRecordListActivity.class);
        // The new cancellation is listed above the seeded pending one.
        assertEquals(List.of(TODAY + "日申请 | 当前审批人 王强", "2026-11-05日申请 | 当前审批人 王强"), rows(app, "xListView"));
        // Cancellations are the kind "16" records. The newest links back to the leave through
        // LEAVE_ID and stores the chosen start with its afternoon time.
        List<JsonObject> backs = applies(app, "16");
        JsonObject back = backs.get(backs.size() - 1);
        assertEquals("6101", Store.str(back, "LEAVE_ID"));
        assertEquals(TODAY.plusDays(1) + " 13:30", Store.str(back, "LEAVE_START_YMD") + " " + Store.str(back, "LEAVE_START_HM"));
    }

    @Test
    public void onlyAnApprovedLeaveOffersCancellation() throws Exception {
        openLeaveMenu("layout_shenqing_xj");
        // Row 0 is the rejected leave, so its detail screen has no cancellation action.
        tapRow(app, "xListView", 0);
        assertScreen(LeaveRecordDetailYActivity.class);
        assertEquals("审批未通过", text("textView_agreetype"));
        assertNull(app.findById("textview_xj_apply"));
    }

    @Test
    public void aCancellationOutsideTheLeaveIsRefusedByTheForm() throws Exception {
        moveTo(app, "6101", TODAY.plusDays(1), TODAY.plusDays(2));
        openLeaveMenu("layout_shenqing_xj");
        tapRow(app, "xListView", 1);
        steps("click textview_xj_apply", "click textview_xiaojia", "click layout_date");
        app.date(TODAY.plusDays(2));
        steps("click textview_eight", "click layout_finishdate");
        // The leave ends the day after tomorrow, so a cancellation ending a day later falls
        // outside it.
        app.date(TODAY.plusDays(3));
        steps("click textview_fifty", "type edittext_shiyou 提前返岗", "click textview_right", "wait");
        assertEquals("消假日期不在请假日期范围内！", warning());
        // Only the seeded cancellation remains.
        assertEquals(1, applies(app, "16").size());
    }

    @Test
    public void aCancellationStartingInThePastIsRefusedByTheForm() throws Exception {
        // Here the leave starts yesterday, so a cancellation starting yesterday lies inside the
        // leave and is refused only for being in the past.
        moveTo(app, "6101", TODAY.minusDays(1), TODAY.plusDays(2));
        openLeaveMenu("layout_shenqing_xj");
        tapRow(app, "xListView", 1);
        steps("click textview_xj_apply", "click textview_xiaojia", "click layout_date");
        app.date(TODAY.minusDays(1));
        steps("click textview_thirty", "click layout_finishdate");
        app.date(TODAY.plusDays(1));
        steps("click textview_fifty", "type edittext_shiyou 提前返岗", "click textview_right", "wait");
        assertEquals("消假日期必须是当前或之后日期！", warning());
        assertEquals(1, applies(app, "16").size());
    }

    @Test
    public void aPendingCancellationIsResubmittedAndDeleted() throws Exception {
        openLeaveMenu("layout_jilu_xj");
        // Only one pending cancellation is seeded: record 6107, checked in the store below.
        assertEquals(List.of("2026-11-05日申请 | 当前审批人 王强"), rows(app, "xListView"));
        tapRow(app, "xListView", 0);
        assertScreen(BackLeaveRecordDetailNActivity.class);
        assertEquals("事情提前办完，下午回岗", text("edittext_shiyou"));
        steps("type edittext_shiyou 下午回岗");
        openPicker(this, "textview_commit");
        // Unlike the leave edit, this picks the second approver, so the stored auditor changes.
        tapRow(app, "stiky_list", 2);
        steps("click text_right", "wait");
        JsonObject back = store(app).byId("applies", "6107");
        assertEquals("下午回岗", Store.str(back, "LEAVE_REASON"));
        assertEquals("still the cancellation of 6101", "6101", Store.str(back, "LEAVE_ID"));
        assertEquals("1002", Store.str(back.getAsJsonArray("AUDITORS").get(0).getAsJsonObject(), "USER_ID"));
        steps("back", "click textview_delete", "click \"确定\"", "wait");
        assertScreen(BackLeaveRecordListActivity.class);
        assertEquals(List.of(), rows(app, "xListView"));
        assertNull(store(app).byId("applies", "6107"));
    }

    // ---- job 4: retroactive sign-in

    @Test
    public void aRetroactiveSignInIsApplied() throws Exception {
        loginAs("zhang", "123456");
        steps("click textview_kaoqin", "click textview_buqianka", "click layout_shenqing", "wait");
        // The form states the three-day limit before any date is chosen. The same text later
        // appears as the warning for a date outside it.
        assertEquals("注意:仅可补签3天内的考勤", text("textview_daystip"));
        steps("click layout_date");
        app.date(TODAY.minusDays(1));
        // layout_sbselect opens the choices whose codes are stored in REST_WORK_FLG, TIME_TYPE and
        // SIGN_TYPE.
        steps("click layout_sbselect", "click textview_ss", "click textview_xx", "click textview_zsc",
                "type edittext_shiyou 拜访客户忘记打卡");
        openPicker(this, "textview_right");
        // Retroactive sign-in has two approval levels, each shown as a header row followed by one
        // approver.
        assertEquals(List.of("一级审批人: | 王强", "王强", "二级审批人: | 赵敏", "赵敏"), rows(app, "stiky_list"));
        steps("click text_right", "wait");
        assertScreen(RetroactiveRecordListActivity.class);
        // Only the first row is checked, since the seeded records follow it.
        assertEquals(TODAY + "日申请 | 当前审批人 王强", rows(app, "xListView").get(0));
        List<JsonObject> all = applies(app, "2");
        JsonObject r = all.get(all.size() - 1);
        assertEquals(TODAY.minusDays(1).toString(), Store.str(r, "RETROACTIVE_DATE"));
        // Slashes keep the three fields apart so one assertion checks them all; TIME_TYPE itself
        // holds a comma-separated value.
        assertEquals("1/1,4/2", Store.str(r, "REST_WORK_FLG") + "/" + Store.str(r, "TIME_TYPE") + "/" + Store.str(r, "SIGN_TYPE"));
    }

    @Test
    public void aDecidedRetroactiveSignInOpensReadOnly() throws Exception {
        // Before login, the seeded pending record 6103 is turned into a decided one by setting its
        // status and its first auditor's result, so the decided tab lists it.
        JsonObject r = store(app).byId("applies", "6103");
        r.addProperty("STATUS", "3");
        r.getAsJsonArray("AUDITORS").get(0).getAsJsonObject().addProperty("AUDITOR_RESULT", "2");
        loginAs("zhang", "123456");
        steps("click textview_kaoqin", "click textview_buqianka", "click layout_jilu", "wait", "click tab_yishenpi");
        assertEquals(List.of("2026-12-01日申请 | 审批未通过"), rows(app, "xListView"));
        tapRow(app, "xListView", 0);
        assertScreen(RetroactiveRecordDetailYActivity.class);
        assertEquals("审批未通过", text("textView_agreetype"));
        // The trail shows the first auditor's refusal, and the second level, never reached, stays
        // unhandled.
        assertEquals(List.of("王强 | 不同意", "赵敏 | 尚未处理"), rows(app, "xListView"));
    }

    @Test
    public void aRetroactiveDateOutsideTheAllowedDaysIsRefused() throws Exception {
        loginAs("zhang", "123456");
        steps("click textview_kaoqin", "click textview_buqianka", "click layout_shenqing", "wait", "click layout_date");
        // Four days back is one day past the limit. The warning appears, and back dismisses it,
        // leaving the start unchanged.
        app.date(TODAY.minusDays(4));
        assertEquals("注意:仅可补签3天内的考勤", warning());
        steps("back");
        // The initial start is today in unpadded form.
        String today = TODAY.getYear() + "-" + TODAY.getMonthValue() + "-" + TODAY.getDayOfMonth();
        assertEquals(today, text("textview_date"));
        steps("click layout_date");
        // A future day is refused as well, with the shown date left unchanged.
        app.date(TODAY.plusDays(1));
        steps("back");
        assertEquals(today, text("textview_date"));
        steps("click layout_date");
        app.date(TODAY.minusDays(3));
        // Three days back is the oldest day allowed. Once accepted, the date shows in zero-padded
        // form.
        assertEquals(TODAY.minusDays(3).toString(), text("textview_date"));
    }

    @Test
    public void aPendingRetroactiveSignInIsResubmittedAndDeleted() throws Exception {
        // The seeded record's date is moved to two days ago so it stays inside the three-day
        // window when it is resubmitted.
        store(app).byId("applies", "6103").addProperty("RETROACTIVE_DATE", TODAY.minusDays(2).toString());
        loginAs("zhang", "123456");
        steps("click textview_kaoqin", "click textview_buqianka", "click layout_jilu", "wait");
        tapRow(app, "xListView", 0);
        assertScreen(RetroactiveRecordDetailNActivity.class);
        assertEquals("待审批", text("textView_type"));
        assertEquals(List.of("王强 | 尚未处理", "赵敏 | 尚未处理"), rows(app, "xListView"));
        // These two choices rewrite TIME_TYPE and SIGN_TYPE on the same record.
        steps("click textview_sx", "click textview_atcompany", "type edittext_shiyou 手机没电");
        openPicker(this, "textview_commit");
        steps("click text_right", "wait");
        JsonObject r = store(app).byId("applies", "6103");
        assertEquals("1/1", Store.str(r, "TIME_TYPE") + "/" + Store.str(r, "SIGN_TYPE"));
        assertEquals("手机没电", Store.str(r, "RETROACTIVE_REASON"));
        // Deleting removes the record from the store, and the app returns to the record list.
        steps("back", "click textview_delete", "click \"确定\"", "wait");
        assertScreen(RetroactiveRecordListActivity.class);
        assertNull(store(app).byId("applies", "6103"));
    }
}
