package com.evtemex.kf;

import static org.junit.Assert.assertEquals;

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

/** Work check, other work and the customer map (issue 11), seed-workcheck.json: manager wanglei, staff liuq and chenj. */
public class WorkCheckTest extends AppTestBase {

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



    private com.baidu.mapapi.map.BaiduMap map(String id) {
        return ((com.baidu.mapapi.map.MapView) app.findById(id)).getMap();
    }

    private JsonObject work(String id) {
        return app.server().getStore().byId("checkWorks", id);
    }

    // ---- one test per job

    @Test
    public void mapTabShowsWherePickedStaffWorkedToday() throws Exception {
        openWorkCheck();
        assertShows("陈静", "刘强");
        steps("click \"刘强\"", "wait");
        assertEquals("刘强  " + TODAY, text("textview_marketer"));
        java.util.List<com.baidu.mapapi.map.Overlay> marks = map("bmap_view").getOverlays();
        assertEquals(3, marks.size());
        steps("marker bmap_view 0");
        assertShows(TODAY + " 09:30", "武汉市洪山区张家湾村");
    }

    @Test
    public void listShowsStaffWorkAndFilterNarrowsIt() throws Exception {
        openList();
        assertShows("刘强 | " + TODAY + " 16:00 | 洽谈会", "陈静 | " + TODAY + " 10:00 | 会议", "月报");
        assertHides("张伟");
        steps("click layout_query", "wait", "click visit_customer", "click visit_distributor", "type check_edit 刘", "click submit", "wait");
        assertShows("拜访客户：张家湾养殖场", "拜访经销商：洪山丰禾服务站");
        assertHides("洽谈会", "会议", "陈静");
    }

    @Test
    public void visitEvaluationMarksItCheckedAndShowsOnTheRecord() throws Exception {
        openList();
        steps("item check_list 4", "wait", "wait");
        assertScreen(TabCheckVisitCustomer.class);
        assertShows("签到地址：武汉市洪山区张家湾村");
        steps("page viewpager 4", "wait", "click text_right");
        assertShows("请在拜访总结页签填写评价内容!");
        steps("type add_content 走访记录详实", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        assertEquals(1, work("11101").get("CHECK_STATUS").getAsInt());
        steps("item check_list 4", "wait", "page viewpager 4", "wait");
        assertShows("王磊", "走访记录详实");
    }

    @Test
    public void meetingEvaluatesOnOneTap() throws Exception {
        openList();
        steps("item check_list 3", "wait");
        assertScreen(TabCheckMeeting.class);
        steps("page viewpager 2", "wait", "type add_content 会议效果好", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        assertEquals(1, work("11103").get("CHECK_STATUS").getAsInt());
    }

    @Test
    public void demonstrationReportShowsGainsAndEvaluates() throws Exception {
        openList();
        steps("item check_list 8", "wait");
        assertScreen(CustomerEmpiricalReport.class);
        steps("page viewpager 2", "wait");
        assertEquals("料肉比：2.60", text("current_feed_meat_ratio"));
        steps("page viewpager 3", "wait", "type add_content 实证数据完整", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        assertEquals(1, work("11105").get("CHECK_STATUS").getAsInt());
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
        assertEquals(1, work("11106").get("CHECK_STATUS").getAsInt());
    }

    @Test
    public void dailyReportEvaluates() throws Exception {
        openList();
        steps("item check_list 6", "wait", "wait");
        assertScreen(DailyActivity.class);
        assertShows("拜访客户3家");
        steps("type add_content 计划清楚", "click text_right", "wait");
        assertScreen(WorkCheckActivity.class);
        assertEquals(1, work("11107").get("CHECK_STATUS").getAsInt());
    }

    @Test
    public void monthReportShowsPlanOfItsOwnMonth() throws Exception {
        openList();
        steps("item check_list 9", "wait", "wait");
        assertScreen(MonthlyReport2Activity.class);
        // the report's month has plan 80 against 86.5 sold; the current month's plan is 90
        assertEquals("80.0", text("complete_sales_plan"));
        assertEquals("6.5", text("complete_sales_disparity"));
    }

    @Test
    public void otherWorkIsSubmittedAndEvaluatedByTheManager() throws Exception {
        System.setProperty("kf.location", "30.59,114.30,武汉市洪山区珞喻路1号");
        loginAs("liuq", "123456");
        steps("click textview_work", "click textview_rcgz", "click otherwork_brn", "wait");
        assertScreen(OtherWorkActivity.class);
        steps("click textview_sign");
        assertShows("请填写工作内容");
        steps("back", "type editText_remark 参加培训", "click textview_sign", "wait");
        JsonObject saved = app.server().getStore().table("checkWorks").get(app.server().getStore().table("checkWorks").size() - 1);
        assertEquals("参加培训", saved.getAsJsonObject("DATA").get("REAMRK").getAsString());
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
        assertEquals(1, saved.get("CHECK_STATUS").getAsInt());
        assertEquals("15", app.server().getStore().where("checkEvaluations", "WORK_ID", saved.get("ID").getAsString()).get(0).get("TABLE_TYPE").getAsString());
    }

    @Test
    public void customerMapListsDealersAndOpensTheirCustomers() throws Exception {
        loginAs("liuq", "123456");
        steps("click textview_work", "click textview_khdt", "wait");
        assertShows("洪山丰禾服务站");
        steps("click tab_quanbu", "wait");
        assertEquals(4, map("bmapView").getOverlays().size());
        steps("click text_qzcust", "wait");
        assertEquals(1, map("bmapView").getOverlays().size());
        steps("click tab_yichang", "wait");
        steps("click \"洪山丰禾服务站\"", "wait");
        assertScreen(DistributorDetailsListActivity.class);
        assertShows("张家湾养殖场", "李庄猪场");
        assertHides("周记鸭棚");
    }

    // ---- rules

    @Test
    public void anotherManagerSeesNoneOfThisStaffsWork() throws Exception {
        loginAs("zhang", "123456");
        steps("click textview_work", "click textview_gzjc", "wait", "click tab_worklist", "wait");
        assertHides("刘强", "陈静");
    }
}
