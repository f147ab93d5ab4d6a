/*
 * Exercises the manager's work-check screens: the staff map tab, the work list with its filter,
 * and the evaluation screen each record type opens. Each evaluation test confirms the save through
 * CHECK_STATUS 2 on the stored record. Some tests first act as a staff user and then switch
 * accounts with relogin, so the manager sees records made in the same run. The last test restarts
 * the app and logs in under another manager to check that the list is limited to that manager's
 * own staff.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;

import com.evtemex.kf.activity.attendance.signquery.KaoqinRecordActivity;
import com.evtemex.kf.activity.iwork.custmap.DistributorDetailsListActivity;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangInfoWorkCheckActivity;
import com.evtemex.kf.activity.iwork.otherwork.OtherWorkActivity;
import com.evtemex.kf.activity.iwork.otherwork.OtherWorkCheckActivity;
import com.evtemex.kf.activity.workcheck.CustomerEmpiricalReport;
import com.evtemex.kf.activity.workcheck.DailyActivity;
import com.evtemex.kf.activity.workcheck.MonthlyReport2Activity;
import com.evtemex.kf.activity.workcheck.TabCheckMeeting;
import com.evtemex.kf.activity.workcheck.TabCheckVisitCustomer;
import com.evtemex.kf.activity.workcheck.WorkCheckActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

/** Work check, other work and the customer map, seed-workcheck.json: manager wanglei, staff liuq and chenj. */
public class WorkCheckTest extends AppTestBase {

    /**
     * Date that seeded and newly made records are expected to show, in the ISO form
     * LocalDate.toString gives.
     */
    private static final String TODAY = LocalDate.now().toString();

    private void openWorkCheck() throws Exception {
        loginAs("wanglei", "123456");
        steps("click textview_work", "click textview_gzjc", "wait");
        assertScreen(WorkCheckActivity.class);
    }

    private void openList() throws Exception {
        openWorkCheck();
        steps("click tab_worklist", "wait", "wait");
    }



    /**
     * Casts the found view to Baidu's MapView; any other view type throws ClassCastException.
     */
    private com.baidu.mapapi.map.BaiduMap map(String id) {
        return ((com.baidu.mapapi.map.MapView) app.findById(id)).getMap();
    }

    /** A record of an area's table, by its id. */
    private JsonObject work(String table, String id) {
        return app.server().getStore().byId(table, id);
    }

    /** Logs out through the personal centre and back in as another user from the work tile. */
    private void relogin(String user) throws Exception {
        // Backs out one screen at a time until the main activity is current, since logout is
        // reached from there.
        while (!(app.current() instanceof com.evtemex.kf.activity.MainActivity)) {
            steps("back");
        }
        // After logout, the work tile leads to the login form, where the other user signs in.
        steps("click left_back", "click tv_loginout", "click textview_work", "type editText_username " + user,
                "type editText_pwd 123456", "click button_login", "wait");
    }

    // ---- one test per job

    @Test
    public void mapTabShowsWherePickedStaffWorkedToday() throws Exception {
        openWorkCheck();
        assertShows("陈静", "刘强");
        steps("click \"刘强\"", "wait");
        assertEquals("刘强  " + TODAY, text("textview_marketer"));
        java.util.List<com.baidu.mapapi.map.Overlay> marks = map("bmap_view").getOverlays();
        // Three overlays mark the picked staff member's day; tapping marker 0 shows its time and
        // place.
        assertEquals(3, marks.size());
        steps("marker bmap_view 0");
        assertShows(TODAY + " 09:30", "武汉市洪山区张家湾村");
    }

    @Test
    public void listShowsStaffWorkAndFilterNarrowsIt() throws Exception {
        openList();
        // Entries are matched as name | time | type lines of the screen dump, and staff outside
        // the manager's team must not appear.
        assertShows("刘强 | " + TODAY + " 16:00 | 洽谈会", "陈静 | " + TODAY + " 10:00 | 会议", "月报");
        assertHides("张伟");
        // The filter keeps only customer and dealer visits of staff whose name contains the typed
        // character.
        steps("click layout_query", "wait", "click visit_customer", "click visit_distributor", "type check_edit 刘", "click submit", "wait");
        assertShows("拜访客户：张家湾养殖场", "拜访经销商：洪山丰禾服务站");
        assertHides("洽谈会", "会议", "陈静");
    }

    @Test
    public void staffVisitAndDailyReportAreEvaluatedByTheManagerAndShowChecked() throws Exception {
        System.setProperty("kf.location", "30.5210,114.3300,武汉市洪山区李庄");
        loginAs("liuq", "123456");
        // The staff user signs in at the kf.location place, submits a visit with a photo, confirms
        // an approver, then writes a daily report.
        steps("click textview_work", "click textview_rcgz", "wait", "click layout_visitcustomer", "wait",
                "type editText_name 李庄猪场", "click button_confirmname", "click root", "wait",
                "click imageView_picture", "click btn_take_photo", "camera", "page viewpager 4", "wait",
                "type editText_miaoshu 母猪产后采食下降", "click btn_commint", "wait", "click text_right", "wait");
        steps("back", "back", "click textview_ribao", "wait", "click text_right", "type daily_complete 拜访李庄猪场",
                "type daily_uncomplete 报价未确认", "type daily_plan 回访张家湾", "click text_right", "wait");
        relogin("wanglei");
        steps("click textview_work", "click textview_gzjc", "wait", "click tab_worklist", "wait");
        assertShows("拜访客户：李庄猪场");
        // List items can be addressed by their shown text instead of a position.
        steps("item check_list \"拜访客户：李庄猪场\"", "wait", "wait");
        assertScreen(TabCheckVisitCustomer.class);
        // The manager sees the sign-in address the staff user had.
        assertShows("签到地址：武汉市洪山区李庄");
        steps("page viewpager 4", "wait", "type add_content 走访记录详实", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        steps("item check_list \"日报\"", "wait", "wait");
        assertScreen(DailyActivity.class);
        assertShows("拜访李庄猪场");
        steps("type add_content 计划清楚", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        relogin("liuq");
        steps("click textview_work", "click textview_ribao", "wait");
        // Back as staff, the daily report row reads as checked, and the visit record shows the
        // manager's evaluation.
        assertShows("[1] " + TODAY + " | 已检查 |");
        steps("back", "click textview_rcgz", "wait", "click layout_visitcustomer", "wait", "click textView_right", "wait",
                "item list \"李庄猪场\"", "wait", "page viewpager 4", "wait");
        assertShows("王磊 | 走访记录详实");
    }

    @Test
    public void staffSignInAndStayReachTheManagersListAndMap() throws Exception {
        System.setProperty("kf.location", "30.59,114.30,武汉市洪山区珞喻路1号");
        loginAs("liuq", "123456");
        steps("click textview_kaoqin", "click textview_qiandao", "click layout_ss", "wait", "click textView_first", "click textview_right", "wait",
                "click imageView_back", "click textview_zhusu", "wait", "type edittext_address 汉庭酒店(光谷店)", "click textview_right", "wait");
        relogin("wanglei");
        steps("click textview_work", "click textview_gzjc", "wait", "click \"刘强\"", "wait");
        // The attendance and stay sign-ins add two marks to the three seen in the map test.
        assertEquals(5, map("bmap_view").getOverlays().size());
        steps("click tab_worklist", "wait");
        assertShows("| 考勤签到 |", "| 住宿签到 |", "| 拜访客户 |");
        // Filtering on attendance sign-in hides the stay and visit rows.
        steps("click layout_query", "wait", "click qiandao_kaoqin", "click submit", "wait");
        assertShows("[1] 刘强 | " + TODAY);
        assertHides("| 住宿签到 |", "| 拜访客户 |");
        steps("item check_list 1", "wait");
        assertScreen(KaoqinRecordActivity.class);
        assertEquals("武汉市洪山区珞喻路1号", text("textview_address"));
    }

    @Test
    public void meetingEvaluatesOnOneTap() throws Exception {
        openList();
        steps("item check_list 3", "wait");
        assertScreen(TabCheckMeeting.class);
        steps("page viewpager 2", "wait", "type add_content 会议效果好", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        // The evaluation is stored by setting CHECK_STATUS 2 on the meeting record.
        assertEquals(2, work("meetings", "11103").get("CHECK_STATUS").getAsInt());
    }

    @Test
    public void demonstrationReportShowsGainsAndEvaluates() throws Exception {
        openList();
        // Item positions follow the seeded order, so changing the seed moves the rows these tests
        // open.
        steps("item check_list 8", "wait");
        assertScreen(CustomerEmpiricalReport.class);
        steps("page viewpager 2", "wait");
        // The ratio is shown with two decimals.
        assertEquals("料肉比：2.60", text("current_feed_meat_ratio"));
        steps("page viewpager 3", "wait", "type add_content 实证数据完整", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        assertEquals(2, work("demoReports", "11105").get("CHECK_STATUS").getAsInt());
    }

    @Test
    public void feedIntakeTrackShowsItsCustomerAndEvaluates() throws Exception {
        openList();
        steps("item check_list 5", "wait");
        assertScreen(CaiShiLiangInfoWorkCheckActivity.class);
        steps("click tab_text2", "wait");
        assertEquals("养殖户名称：张家湾养殖场", text("textview_name"));
        steps("type add_content 跟踪及时", "click textview_right", "wait");
        assertScreen(WorkCheckActivity.class);
        assertEquals(2, work("feedTracks", "11106").get("CHECK_STATUS").getAsInt());
    }

    @Test
    public void monthReportShowsPlanOfItsOwnMonth() throws Exception {
        openList();
        steps("item check_list 9", "wait", "wait");
        assertScreen(MonthlyReport2Activity.class);
        // the report's month has plan 80 against 86.5 sold; the current month's plan is 90
        assertEquals("80.0", text("complete_sales_plan"));
        // The disparity is sold minus the report month's plan: 86.5 - 80 = 6.5; the current
        // month's plan of 90 would give -3.5.
        assertEquals("6.5", text("complete_sales_disparity"));
    }

    @Test
    public void otherWorkIsSubmittedAndEvaluatedByTheManager() throws Exception {
        System.setProperty("kf.location", "30.59,114.30,武汉市洪山区珞喻路1号");
        loginAs("liuq", "123456");
        steps("click textview_work", "click textview_rcgz", "click otherwork_brn", "wait");
        assertScreen(OtherWorkActivity.class);
        steps("click textview_sign");
        // Empty content is refused with a message, and back dismisses it before typing.
        assertShows("请填写工作内容");
        steps("back", "type editText_remark 参加培训", "click textview_sign", "wait");
        // The newest otherWorks row is the one just signed; the object is kept so its later
        // CHECK_STATUS can be read.
        JsonObject saved = app.server().getStore().table("otherWorks").get(app.server().getStore().table("otherWorks").size() - 1);
        assertEquals("参加培训", saved.get("REAMRK").getAsString());
        // Closing every screen and clearing the static login flag and company makes openList's
        // login start from scratch.
        app.closeAll();
        AppContext.isLogin = false;
        AppContext.setCompanyId("");
        openList();
        steps("click layout_query", "wait", "click textview_otherwork", "type check_edit 刘强", "click submit", "wait");
        assertShows("[1] 刘强 | " + TODAY, "其他工作");
        steps("item check_list 1", "wait");
        assertScreen(OtherWorkCheckActivity.class);
        assertShows("参加培训");
        steps("type add_content 很好", "click textview_right", "wait");
        assertEquals(2, saved.get("CHECK_STATUS").getAsInt());
        // The evaluation row points back through RECORD_ID and carries TABLE_TYPE 15 for this kind
        // of work.
        assertEquals("15", app.server().getStore().where("evaluations", "RECORD_ID", saved.get("ID").getAsString()).get(0).get("TABLE_TYPE").getAsString());
    }

    @Test
    public void customerMapListsDealersAndOpensTheirCustomers() throws Exception {
        loginAs("liuq", "123456");
        steps("click textview_work", "click textview_khdt", "wait");
        assertShows("洪山丰禾服务站");
        steps("click tab_quanbu", "wait");
        // The full tab marks four points, and the text_qzcust tab narrows them to one.
        assertEquals(4, map("bmapView").getOverlays().size());
        steps("click text_qzcust", "wait");
        assertEquals(1, map("bmapView").getOverlays().size());
        steps("click tab_yichang", "wait");
        steps("click \"洪山丰禾服务站\"", "wait");
        assertScreen(DistributorDetailsListActivity.class);
        // The dealer's list shows only customers linked to that dealer.
        assertShows("张家湾养殖场", "李庄猪场");
        assertHides("周记鸭棚");
    }

    // ---- rules

    @Test
    public void anotherManagerSeesOnlyHisOwnStaffsWork() throws Exception {
        // startAgain relaunches, so login runs from the attendance tile under another account, and
        // a company is picked from the list before the work tile opens.
        startAgain();
        steps("click textview_kaoqin", "type editText_username li", "type editText_pwd 123456", "click button_login", "wait",
                "click layout_company", "item xListView 1", "click button_confirm", "wait");
        steps("click textview_work", "click textview_gzjc", "wait", "click tab_worklist", "wait");
        assertShows("周洋 | ");
        assertHides("刘强", "陈静");
    }
}
