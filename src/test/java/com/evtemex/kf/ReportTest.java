/*
 * Drives the Android app under Robolectric through scripted UI steps to test the work menu, daily
 * reports and month-end reports with their approval, checking both the screens and the stub
 * server's stored tables. Each test logs in first, through workAs or monthlyApprovalsAsLi, and
 * then steps() replays commands such as click, type, item and pull against the current activity.
 * The then() helper pairs a step list with a lazy BooleanSupplier built by on, showing, field or
 * toast, so each condition is checked only after its steps have run. Tests that count rows read
 * store() before and after an action to show whether the server saved anything. Some tests chain a
 * handler onto a server path so it fails on demand.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.activity.iwork.ApproveWorkActivity;
import com.evtemex.kf.activity.iwork.DailyWorkActivity;
import com.evtemex.kf.activity.iwork.IWorkActivity;
import com.evtemex.kf.activity.iwork.MonthlyReportListActivity;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.iwork.chatmeeting.ChatMeetingListActivity;
import com.evtemex.kf.activity.iwork.custmap.CustMapQueryActivity;
import com.evtemex.kf.activity.iwork.customerInput.NewCustomerInputActivity;
import com.evtemex.kf.activity.iwork.dailyormonthly.AccomplishDailyActivity;
import com.evtemex.kf.activity.iwork.dailyormonthly.DailyListActivity;
import com.evtemex.kf.activity.iwork.dailyormonthly.MonthlyDetailActivity;
import com.evtemex.kf.activity.iwork.dailyormonthly.MonthlyListActivity;
import com.evtemex.kf.activity.iwork.dealerInput.NewDealerInputActivity;
import com.evtemex.kf.activity.iwork.empirical.EmpiricalActivity;
import com.evtemex.kf.activity.iwork.meeting.MeetingListActivity;
import com.evtemex.kf.activity.iwork.otherwork.OtherWorkActivity;
import com.evtemex.kf.activity.login.ChooseCompanyActivity;
import com.evtemex.kf.activity.visit.VisitNewListActivity2;
import com.evtemex.kf.activity.workcheck.MonthlyReport2Activity;
import com.evtemex.kf.activity.workcheck.WorkCheckActivity;
import com.evtemex.kf.server.Store;
import com.evtemex.kf.util.DateUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.function.BooleanSupplier;

/** Work menus, daily reports, month-end reports and their approval. Seed: stubs/server/seed-report.json. */
public class ReportTest extends AppTestBase {

    /**
     * Today's date, formatted the way the daily list prints it, so the expected rows follow the
     * run date instead of a fixed day.
     */
    private static final String TODAY = DateUtil.formatDateStr(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getDay());
    /**
     * Previous month as yyyy-MM from YearMonth.toString; seeded report dates are built by adding a
     * day to it, such as LAST_MONTH + "-12".
     */
    private static final String LAST_MONTH = YearMonth.now().minusMonths(1).toString();

    /**
     * Reads the stub server's store at the moment of the call, so sizes and rows show whatever the
     * app has sent by then.
     */
    private Store store() {
        return app.server().getStore();
    }

    /** Runs steps, then checks the condition holds. */
    private void then(BooleanSupplier done, String... lines) throws Exception {
        // Steps run first because the supplier is lazy; it sees the screen exactly as the last
        // step left it.
        steps(lines);
        // The screen dump is the failure message, so a failed check reports what was actually on
        // screen.
        assertTrue(app.show(), done.getAsBoolean());
    }

    private BooleanSupplier on(Class<? extends Activity> screen) {
        // Compares exact classes, so a subclass of the expected screen does not match.
        return () -> app.current().getClass() == screen;
    }

    private BooleanSupplier showing(String text) {
        // Substring match on the rendered screen text; list rows render as "[n] ... | status |",
        // which the tests match by prefix.
        return () -> app.show().contains(text);
    }

    private BooleanSupplier field(String id, String value) {
        return () -> {
            View v = app.findById(id);
            // A null value only requires the TextView to be non-empty; any other value must match
            // exactly. A missing id or a view that is not a TextView yields false instead of
            // throwing.
            return v instanceof TextView && (value == null ? ((TextView) v).length() > 0 : value.equals(text(id)));
        };
    }

    private BooleanSupplier toast(String text) {
        // Only the latest toast counts, so an earlier toast with the same text does not satisfy
        // the check.
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    private boolean shows(String text) {
        return app.show().contains(text);
    }

    /** Opens a screen from the current one, checks it and closes it again. */
    private void opens(String tile, Class<? extends Activity> screen) throws Exception {
        then(on(screen), "click " + tile);
        // Going back returns to the menu, so the next tile can be clicked from the same screen.
        steps("back");
    }

    /**
     * Logs in through the attendance tile with the shared test password. Requiring MainActivity
     * afterwards means this only works for single-company accounts, which skip the company
     * chooser.
     */
    private void login(String user) throws Exception {
        startAgain();
        then(on(MainActivity.class), "click textview_kaoqin", "type editText_username " + user, "type editText_pwd 123456",
                "click button_login");
    }

    /** Taps a field, which takes the focus from the one that had it. */
    private void focus(String id) {
        // findById returns null for a missing id (as the assertNull checks below rely on), so a
        // wrong id fails here with a NullPointerException.
        app.findById(id).requestFocus();
    }

    /**
     * Logs in and opens the work menu, which is the starting point for most tests here.
     */
    private void workAs(String user) throws Exception {
        login(user);
        then(on(IWorkActivity.class), "click textview_work");
    }

    @Test
    public void workMenusOpenEachOfTheirScreens() throws Exception {
        workAs("zhou");
        opens("textview_xjxslr", NewDealerInputActivity.class);
        opens("textview_xkhlr", NewCustomerInputActivity.class);
        opens("textview_gzjc", WorkCheckActivity.class);
        opens("textview_ribao", DailyListActivity.class);
        opens("textview_yuebao", MonthlyListActivity.class);
        opens("textview_gzsp", ApproveWorkActivity.class);
        opens("textview_khdt", CustMapQueryActivity.class);
        // Daily work is a submenu; the visit entries below are opened from it without going back
        // to the work menu first.
        then(on(DailyWorkActivity.class), "click textview_rcgz");
        then(on(VisitNewListActivity2.class), "click layout_visitcustomer");
        // Both visit entries open the same list screen and differ only in the intent's "type"
        // extra: 2 from the customer entry and 1 from the dealer entry. The default of 0 would
        // show up if the extra were missing.
        assertEquals(2, app.current().getIntent().getIntExtra("type", 0));
        steps("back");
        then(on(VisitNewListActivity2.class), "click layout_visitdealer");
        assertEquals(1, app.current().getIntent().getIntExtra("type", 0));
        steps("back");
        // Back from the visit list lands on the daily work screen again, so its remaining entries
        // are checked with opens.
        opens("rl_sz", EmpiricalActivity.class);
        opens("chatmeeting_btn", ChatMeetingListActivity.class);
        opens("meeting_brn", MeetingListActivity.class);
        opens("otherwork_brn", OtherWorkActivity.class);
    }

    @Test
    public void dailyReportIsWrittenCheckedBySubmitAndListed() throws Exception {
        workAs("zhou");
        // Rows are numbered from 1. The newest seeded report, from the 12th of last month, is
        // unchecked, while row 3, from the 10th, has been checked.
        then(showing("[1] " + LAST_MONTH + "-12 | 未检查 |"), "click textview_ribao");
        assertTrue(shows("[3] " + LAST_MONTH + "-10 | 已检查 |"));
        // On the list, text_right opens a new report whose date field is already filled in.
        then(field("text_month", null), "click text_right");
        // The count is taken before submitting. This shows that the refused attempt saves nothing
        // and tells where the saved report lands.
        int before = store().table("dailyReports").size();
        // All three fields are required. With the unfinished-work field empty, submitting only
        // shows a toast and stays on the writing screen.
        then(toast("请输入今日未完成工作"), "type daily_complete 走访养殖户5家", "type daily_plan 拜访经销商", "click text_right");
        assertEquals(before, store().table("dailyReports").size());
        assertTrue(app.current() instanceof AccomplishDailyActivity);
        // A successful submit returns to the work menu, not to the list.
        then(on(IWorkActivity.class), "type daily_uncomplete 报价未确认", "click text_right");
        then(showing("[1] " + TODAY + " | 未检查 |"), "click textview_ribao");
        // The new report is appended, so it sits at the index equal to the old size.
        JsonObject saved = store().table("dailyReports").get(before);
        assertEquals("报价未确认", Store.str(saved, "NOT_FINISHED_WORD"));
        // The staff id comes from the logged-in account; no field on the screen supplies it.
        assertEquals("7001", Store.str(saved, "MARKETING_STAFF_ID"));
    }

    @Test
    public void checkedDailyReportShowsReadOnlyWithItsEvaluations() throws Exception {
        workAs("zhou");
        then(showing("[3] "), "click textview_ribao");
        // Opening row 3, a checked report, lists the reviewers' evaluations with the report.
        then(showing("李娜 | 客户回访记录完整，继续保持 |"), "item xListView 3");
        assertTrue(shows("李娜 | 明日计划请细化到具体客户 |"));
        // With no steps, then() just checks the plan field's current text.
        then(field("daily_plan", "拜访城东2家经销商"));
        String date = text("text_month");
        // The screen's date is parsed and reformatted through DateUtil, so the comparison does not
        // depend on the exact format the field uses.
        assertEquals(LAST_MONTH + "-10", DateUtil.formatDateStr(DateUtil.getYearOfStr(date, "yyyy-MM-dd"),
                DateUtil.getMonthOfStr(date, "yyyy-MM-dd"), DateUtil.getDayOfStr(date, "yyyy-MM-dd")));
        assertEquals("拜访城东2家经销商", text("daily_plan"));
        // A checked report is read-only: its fields cannot take focus, and the submit button is
        // absent, not merely disabled.
        assertFalse(app.findById("daily_plan").isFocusable());
        assertNull(app.findById("text_right"));
    }

    @Test
    public void monthEndReportShowsPlanCalculatesAndGoesToTheApprover() throws Exception {
        workAs("zhou");
        then(showing("[1] "), "click textview_yuebao");
        // The new form is prefilled with this month's plan of 20 customer visits.
        then(field("visit_customer_num_plan", "20"), "click text_right");
        // Expected month text is DateUtil's year and month joined by "-".
        assertEquals(DateUtil.getYear() + "-" + DateUtil.getMonth(), text("month"));
        // this month: 3 customer visits of zhou (not last month's, not zhang's), 1 with help
        then(field("visit_customer_num", "3"), "click monthly_comput");
        // Each difference is actual minus plan: 3 visits against a plan of 20 gives 3 - 20 = -17.
        assertEquals("-17", text("visit_customer_num_disparity"));
        assertEquals("1", text("help_client_num"));
        assertEquals("2", text("spread_meeting_num"));
        assertEquals("-1", text("effect_meeting_num_disparity"));
        // only a decimal point typed: leaving the field shows no difference
        focus("complete_sales");
        steps("type complete_sales .");
        focus("new_client_num");
        steps("type new_client_num .");
        focus("new_service_num");
        // Leaving a field is what computes its difference. A lone "." is not a number, so both
        // differences stay empty.
        assertEquals("", text("complete_sales_disparity"));
        assertEquals("", text("new_client_num_disparity"));
        // Once the figures are typed, submitting opens the approver picker, which lists the
        // approver.
        then(showing("李娜 |"), "type complete_sales 98.5", "type new_client_num 1", "type new_service_num 1", "click text_right");
        assertTrue(app.current() instanceof SelectApproversActivity);
        steps("click \"李娜\"");
        // Confirming the chosen approver submits the report, and the month list shows it as being
        // checked.
        then(showing("[1] " + YearMonth.now() + " | 检查中 |"), "click text_right");
        JsonObject saved = store().first("monthEndReports", "REPORT_YM", YearMonth.now().toString());
        assertEquals("98.5", Store.str(saved, "SALES_VOLUME"));
        assertEquals("3", Store.str(saved, "VISIT_CUSTOMER"));
        // Approvers are saved as a JSON array of objects holding a USER_ID and a RESULT; here it
        // holds the single approver picked above.
        assertEquals("[{\"USER_ID\":\"1002\",\"RESULT\":\"0\"}]", saved.get("AUDITORS").toString());
    }

    /** li (two companies) picks the first company and opens the approvals menu's monthly entry. */
    private void monthlyApprovalsAsLi() throws Exception {
        startAgain();
        // This account belongs to two companies, so login stops at the company chooser instead of
        // MainActivity.
        then(on(ChooseCompanyActivity.class), "click textview_kaoqin", "type editText_username li", "type editText_pwd 123456",
                "click button_login");
        // The company list opens from layout_company, and item selects its first row.
        steps("click layout_company", "item xListView 1");
        then(on(MainActivity.class), "click button_confirm");
        // Path is work, approvals, then the monthly approvals entry. Its pending list shows the
        // submitter's report as row 1.
        then(showing("[1] 周洋 | "), "click textview_work", "click textview_gzsp", "click layout_ybsp");
        assertTrue(app.current() instanceof MonthlyReportListActivity);
        then(field("visit_customer_num_plan", "18"), "click textView_name"); // the report month's plan
        assertTrue(app.current() instanceof MonthlyReport2Activity);
    }

    @Test
    public void pendingMonthEndReportIsApprovedAndMovesToDone() throws Exception {
        monthlyApprovalsAsLi();
        assertEquals(LAST_MONTH, YearMonth.of(DateUtil.getYearOfStr(text("month"), "yyyy-MM"),
                DateUtil.getMonthOfStr(text("month"), "yyyy-MM")).toString());
        assertEquals("17", text("visit_customer_num"));
        // 17 visits against the plan of 18 gives 17 - 18 = -1.
        assertEquals("-1", text("visit_customer_num_disparity"));
        steps("click text_right");
        // After agreeing, the app returns to the pending list, which no longer holds the report.
        then(() -> app.current() instanceof MonthlyReportListActivity && !shows("周洋"), "click textView_agree");
        // The done tab lists the approved report with the agreed result.
        then(showing("| 同意 |"), "click tab_yishenpi");
        assertTrue(shows("[1] 周洋 | " + DateUtil.getYear()));
        // Back is pressed until the main screen, however deep the approval flow went.
        while (!(app.current() instanceof MainActivity)) {
            steps("back");
        }
        // li logs out in the personal centre, then zhou logs in from the work tile
        steps("click left_back", "click tv_loginout", "click textview_work", "type editText_username zhou", "type editText_pwd 123456");
        then(on(MainActivity.class), "click button_login");
        // The submitter's own month list now shows last month's report as checked.
        then(showing("[1] " + LAST_MONTH + " | 已检查 |"), "click textview_work", "click textview_yuebao");
    }

    /**
     * Counts data rows of the list, or returns -1 before it has an adapter. An adapter count of 12
     * means 10 rows.
     */
    private int rows() {
        View list = app.findById("xListView");
        if (!(list instanceof AdapterView) || ((AdapterView<?>) list).getAdapter() == null) {
            return -1; // the list screen is not up yet
        }
        return ((AdapterView<?>) list).getAdapter().getCount() - 2; // less header and footer
    }

    @Test
    public void dailyListPagesAgainAfterARefreshPastTheLastPage() throws Exception {
        workAs("zhou");
        // Pages hold 10 reports. Pulling up adds the last 2 of 12, and pulling down resets to page
        // one. The second pull up must fetch page two again instead of treating the list as
        // finished.
        then(() -> rows() == 10, "click textview_ribao");
        then(() -> rows() == 12, "pull xListView up");
        then(() -> rows() == 10, "pull xListView down");
        then(() -> rows() == 12, "pull xListView up");
    }

    @Test
    public void dailyListPullUpThatFailedLoadsTheSamePageAgain() throws Exception {
        workAs("zhou");
        // A one-element array so the lambda can read a flag that the test flips between pulls.
        boolean[] down = {false};
        // chain wraps the existing handler: prev is the wrapped handler and r the request, so with
        // the flag off requests are served as before.
        app.server().chain("appReport/queryMyDailyReportList.action", prev -> r -> {
            if (down[0]) {
                throw new IllegalStateException("server down");
            }
            return prev.handle(r);
        });
        then(() -> rows() == 10, "click textview_ribao");
        down[0] = true;
        // A failed page load keeps the 10 rows already shown.
        then(() -> rows() == 10, "pull xListView up");
        down[0] = false;
        // The retry still asks for page two and reaches 12, so the failure did not move the page
        // counter on.
        then(() -> rows() == 12, "pull xListView up");
    }

    @Test
    public void dailyReportRules() throws Exception {
        workAs("zhou");
        int all = store().table("dailyReports").size();
        // an open report (not yet checked) is edited in place
        then(showing("[1] "), "click textview_ribao");
        // Row 1 is an unchecked report, which opens for editing with its saved plan.
        then(field("daily_plan", "整理实证数据"), "item xListView 1");
        then(on(IWorkActivity.class), "type daily_plan 回访示范户", "click text_right");
        // The edit updates the same record by id. The size check below confirms that no row was
        // added.
        assertEquals("回访示范户", Store.str(store().byId("dailyReports", "7112"), "TOMORROW_WORK_PLAN"));
        assertEquals(all, store().table("dailyReports").size());
        // one report a day
        for (String done : new String[]{"日报提交成功", TODAY + "的日报已提交"}) {
            then(showing("[1] "), "click textview_ribao");
            then(field("text_month", null), "click text_right");
            then(toast(done), "type daily_complete a", "type daily_uncomplete b", "type daily_plan c", "click text_right");
            // With no steps, then() confirms that both outcomes end on the work menu.
            then(on(IWorkActivity.class));
        }
        // Only the first of the two submits was stored.
        assertEquals(all + 1, store().table("dailyReports").size());
    }

    /** From the month list: a new report, calculated, its figures typed, sent to the approver. */
    private void newMonthEndReport(String sales, String done) throws Exception {
        then(field("visit_customer_num_plan", "20"), "click text_right");
        then(field("visit_customer_num", "3"), "click monthly_comput");
        then(showing("李娜 |"), "type complete_sales " + sales, "type new_client_num 0", "type new_service_num 0", "click text_right");
        // done is the toast expected after confirming approvers, whether it reports success or a
        // refusal.
        then(toast(done), "click text_right");
    }

    @Test
    public void monthEndReportRules() throws Exception {
        workAs("zhou");
        then(showing("[1] "), "click textview_yuebao");
        int reports = store().table("monthEndReports").size();
        // the app's own check runs when the approvers come back: no sales, nothing sent
        newMonthEndReport("", "请输入月完成销量");
        assertEquals(reports, store().table("monthEndReports").size());
        // left_back leaves the refused form, so the next attempt starts again from the list.
        steps("click left_back");
        newMonthEndReport("100", "月报提交成功");
        then(showing("[1] " + YearMonth.now() + " | 检查中 |"));
        // a month with a pending report takes no second one
        newMonthEndReport("100", YearMonth.now() + "的月报已提交");
        assertEquals(reports + 1, store().table("monthEndReports").size());
        // a submitted report opens read-only
        steps("click left_back");
        // Row 1 is the report just submitted. Sales come back as a decimal, so "100" shows as
        // "100.0".
        then(field("complete_sales", "100.0"), "item xListView 1");
        // Here read-only means disabled fields and no calculate or submit button.
        assertFalse(app.findById("complete_sales").isEnabled());
        assertNull(app.findById("monthly_comput"));
        assertNull(app.findById("text_right"));
    }

    @Test
    public void rejectedMonthEndReportLeavesPendingAsNotAgreed() throws Exception {
        monthlyApprovalsAsLi();
        steps("click text_right");
        // Disagreeing also removes the report from the pending list.
        then(() -> app.current() instanceof MonthlyReportListActivity && !shows("周洋"), "click textView_notagree");
        // The stored record with id 7502 now has CHECK_STATUS "4".
        assertEquals("4", Store.str(store().byId("monthEndReports", "7502"), "CHECK_STATUS"));
        then(showing("| 不同意 |"), "click tab_yishenpi");
    }
}
