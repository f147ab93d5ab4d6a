/*
 * Tests the sales inquiry and ranking screens for service stations and customers. Each test logs
 * in with loginAs and opens a tile from the main screen. Tests replay steps and compare the
 * rendered screen with assertShows and assertHides. Expected rows are built from the current
 * month, so they match the seeded data whatever month the test runs in. openStation filters the
 * station list by name and opens its detail screen, whose tabs later tests page through. Some
 * tests chain failing handlers onto server paths or recreate the activity, to check that lists
 * reload or keep their data.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtemex.kf.activity.customer.CustomerOrderNotShipActivity;
import com.evtemex.kf.activity.customer.CustomerReturnOrderDetailActivity;
import com.evtemex.kf.activity.customer.CustomerSalesDetailActivity;
import com.evtemex.kf.activity.customersales.CustomerSalesDetailsActivity;
import com.evtemex.kf.activity.salesInquiries.BuyPlanDetailActivity;
import com.evtemex.kf.activity.salesInquiries.DeliveryDetailNotShipActivity;
import com.evtemex.kf.activity.salesInquiries.ReturnOfGoodsDetailActivity;
import com.evtemex.kf.activity.salesInquiries.SalesDetailsActivity;
import com.evtemex.kf.activity.servicesales.ServiceSalesDetailsActivity;

import org.junit.Test;

import java.time.YearMonth;

/** Sales inquiries and rankings of service stations and customers, seed-sales.json. */
public class SalesTest extends AppTestBase {

    /**
     * Seeded sales are dated relative to the current month, so expected strings use NOW and
     * NOW.minusMonths(n).
     */
    private static final YearMonth NOW = YearMonth.now();

    private void open(String tile) throws Exception {
        loginAs("zhang", "123456");
        // The trailing wait lets the list's first load arrive before the test checks the screen.
        steps("click " + tile, "wait");
    }

    /** Opens zhang's station 郑州金水丰禾服务站 (SalesDetailsActivity on its plans). */
    private void openStation() throws Exception {
        open("textview_fwzxlcx");
        // Typing a name narrows the station list before its row content is clicked.
        steps("type editText_name 金水丰禾", "click content", "wait");
        assertScreen(SalesDetailsActivity.class);
    }

    // ---- one test per job

    @Test
    public void stationInquiryListsTheUsersStationsFiltersThemAndOpensOne() throws Exception {
        open("textview_fwzxlcx");
        assertShows("济南历下牧丰服务站 | 地址:济南市历下区经十路 66 号", "郑州金水丰禾服务站", "中原区惠农服务站");
        // A station that is not one of the logged-in user's stations is never listed.
        assertHides("新郑百顺服务站");
        steps("type editText_name zy");
        assertShows("中原区惠农服务站");
        assertHides("郑州金水丰禾服务站");
        // Clearing the name brings back the full list before the area filter is tried.
        steps("type editText_name ");
        // Province, city and district are picked in turn and then confirmed, which reloads the
        // list for that area.
        steps("click textView_location", "item list \"山东省\"", "item list \"济南市\"", "item list \"历下区\"",
                "click button_confirmaddress", "wait");
        assertShows("text textView_location: 山东省济南市历下区", "济南历下牧丰服务站");
        assertHides("郑州金水丰禾服务站", "中原区惠农服务站");
        steps("type editText_name 牧丰", "click content", "wait");
        assertScreen(SalesDetailsActivity.class);
        // The detail screen shows the chosen station's name in its header.
        assertEquals("经销商：济南历下牧丰服务站", text("textView_yangzhihu"));
    }

    @Test
    public void stationPlansDeliveriesAndReturnsOpenTheirDetails() throws Exception {
        openStation();
        // The detail screen opens on the plans tab; its rows show date, plan number, status and
        // amount.
        assertShows("[1] " + NOW + "-02 | JH12301 | 待安排生产 | 21,200.00元");
        steps("item xListView 1");
        assertScreen(BuyPlanDetailActivity.class);
        assertShows("planstatus: 未安排生产", "100包 | 重量:4.00吨 | 14,400.00元", "total_weight: 5.00吨", "totalmoney: 21,200.00元");
        steps("back", "click tab_text1", "wait");
        // Delivery rows show status before the delivery number, in the order the server returns
        // them.
        assertShows("[1] 待确认支付 | FH12402", "[2] 未全部收货 | FH12401", "[3] 已全部收货 | FH12403");
        steps("item xListView 2");
        assertScreen(DeliveryDetailNotShipActivity.class);
        assertShows("status: 未全部收货", "text_size: 2", "text_deliverType: 公司安排", "重量:4.00吨(100包) | 已放货 | 60 | 已收货 | 40 | 未放货 | 40");
        steps("back", "click tab_text2", "wait");
        steps("item xListView 1");
        assertScreen(ReturnOfGoodsDetailActivity.class);
        assertShows("return_number: TH12501", "now_number: FH12403", "totalmoney: 992.00元", "totalweight: 240.00kg(0.24吨)");
    }

    @Test
    public void stationMonthlySalesFollowThePickedMonth() throws Exception {
        openStation();
        steps("click tab_text3", "wait");
        assertShows("text_date: " + NOW, "text_totalweight: 销售量：8.2吨", "育肥猪配合料 301 | 规格:40.00kg | 200包 | 8.00吨 | 28,800.00元");
        // Picking the previous month reloads both the date label and that month's totals.
        steps("click rl_select_date", "date " + NOW.minusMonths(1), "wait");
        assertShows("text_date: " + NOW.minusMonths(1), "text_totalweight: 销售量：6吨", "150包 | 6.00吨 | 21,600.00元");
    }

    @Test
    public void stationRankingBySalesAndByIncomeOpensAStation() throws Exception {
        open("textview_fwzxlpx");
        // By default stations are ranked by sales volume. A station with no earlier figures shows
        // "--" for both comparisons.
        assertShows("[1] 1 | 郑州金水丰禾服务站 | 销量:8.20吨 | 收入:30,160.00元 | 同比:+105.0% | 环比:+36.7%",
                "[2] 2 | 中原区惠农服务站 | 销量:6.00吨 | 收入:40,800.00元 | 同比:-- | 环比:--");
        // The second tab ranks by income, and the order flips because the second station earns
        // more.
        steps("click tab_text1", "wait");
        assertShows("[1] 1 | 中原区惠农服务站", "[2] 2 | 郑州金水丰禾服务站");
        // In the income order, row 2 is the station that leads by volume; opening it shows its
        // per-product figures for this month.
        steps("item xListView 2");
        assertScreen(ServiceSalesDetailsActivity.class);
        assertShows("text_date: " + NOW, "[1] 育肥猪配合料 301 | 规格:40.00kg | 销量:8.00吨 | 收入:28,800.00元 | 同比:+100.0% | 环比:+33.3%");
    }

    @Test
    public void customerInquiryOpensOrdersReturnsAndSales() throws Exception {
        open("textview_khxlcx");
        assertShows("李秀英蛋鸡场 | 地址:中原区须水镇李湾村", "王建国养猪场", "赵家庄猪场");
        assertHides("孙志强养殖户");
        steps("type editText_name 王建国养猪", "click content", "wait");
        assertScreen(CustomerSalesDetailActivity.class);
        // The customer detail opens on its orders tab.
        assertShows("[1] 未全部发货 | DD12601", "[2] 已全部发货 | DD12602");
        // Clicking an order number opens the detail of an order that is not fully shipped, with
        // shipped and unshipped bag counts.
        steps("click order_number", "wait");
        assertScreen(CustomerOrderNotShipActivity.class);
        assertShows("text_ordernumber: DD12601", "重量:4.80吨(120包) | 已发货(包) | 80 | 未发货(包) | 40");
        steps("back", "click tab_text1", "wait", "click return_ordernumber", "wait");
        assertScreen(CustomerReturnOrderDetailActivity.class);
        assertShows("text_status: 待审批", "text_totalmoney: 712.00元", "text_totalnumber: 5包");
        steps("back", "click tab_text2", "wait");
        assertShows("text_totalweight: 销售量：5吨", "[1] 育肥猪配合料 301 | 规格:40.00kg | 120包 | 4.80吨 | 17,280.00元");
    }

    @Test
    public void customerRankingOpensACustomersSales() throws Exception {
        open("textview_khxlpx");
        assertShows("[1] 1 | 赵家庄猪场 | 销量:9.20吨 | 收入:52,320.00元", "[2] 2 | 王建国养猪场 | 销量:5.00吨 | 收入:18,640.00元 | 同比:+25.0% | 环比:-16.7%");
        steps("click tab_text1", "wait");
        // For the same customer the income tab shows different comparison percentages from the
        // volume tab, so each tab works out its own comparisons.
        assertShows("[2] 2 | 王建国养猪场 | 销量:5.00吨 | 收入:18,640.00元 | 同比:+29.4% | 环比:-13.7%");
        steps("item xListView 2");
        assertScreen(CustomerSalesDetailsActivity.class);
        assertShows("[1] 育肥猪配合料 301 | 规格:40.00kg | 销量:4.80吨");
    }

    // ---- rules and branches

    @Test
    public void returnListPagesOnFromTheFirstPage() throws Exception {
        openStation();
        steps("click tab_text2", "wait");
        // Row counts include the header and footer, so 12 rows are 10 returns.
        assertShows("xListView (12 rows)", "[1] TH12501 | 待审批", "[10] TH12510");
        steps("pull xListView up", "wait");
        String screen = app.show();
        // Pulling up appends page two's single return, making 13 rows.
        assertTrue(screen, screen.contains("xListView (13 rows)") && screen.contains("[11] TH12511"));
        // TH12501 appears once, so page two was appended and page one was not loaded a second
        // time.
        assertFalse(screen, screen.indexOf("TH12501") != screen.lastIndexOf("TH12501"));
    }

    @Test
    public void failedPullsLeaveTheStationListsToLoadAgain() throws Exception {
        openStation();
        boolean[] down = {false};
        int[] calls = {0};
        // Both the returns path and the monthly-sales path get the same wrapper, which counts
        // every call and fails while the flag is set.
        for (String path : new String[] {"appSell/AppGetReturnListServiceStation.action", "appSell/AppQueryServiceStationSales.action"}) {
            app.server().chain(path, prev -> r -> {
                calls[0]++;
                if (down[0]) {
                    throw new IllegalStateException("server down");
                }
                return prev.handle(r);
            });
        }
        steps("click tab_text2", "wait");
        down[0] = true;
        steps("pull xListView up", "wait");
        down[0] = false;
        steps("pull xListView up", "wait");
        // After a failed pull up, the next pull up still loads page two.
        assertShows("[11] TH12511");
        steps("click tab_text3", "wait");
        down[0] = true;
        steps("pull xListView down", "wait");
        down[0] = false;
        // The counter is reset just before the retry, so a count of 1 shows that the pull down
        // after a failure sends exactly one request.
        calls[0] = 0;
        steps("pull xListView down", "wait");
        assertEquals(1, calls[0]);
    }

    @Test
    public void areaPickedForCustomersReloadsTheirList() throws Exception {
        open("textview_khxlcx");
        // For customers, picking the district reloads the list with no confirm step.
        steps("click textView_location", "item list \"河南省\"", "item list \"郑州市\"", "item list \"中原区\"");
        assertShows("text textView_location: 河南省郑州市中原区", "李秀英蛋鸡场");
        assertHides("王建国养猪场", "赵家庄猪场");
    }

    @Test
    public void aMonthWithoutSalesEmptiesTheRanking() throws Exception {
        open("textview_fwzxlpx");
        steps("click select_date", "date " + NOW.minusMonths(2), "wait");
        // Two rows are only the header and footer. The empty month also shows a no-more-data
        // toast.
        assertShows("xListView (2 rows)", "toast: 暂无更多数据");
    }

    @Test
    public void recreatedStationScreenStillListsThatStationsPlansAndDeliveries() throws Exception {
        openStation();
        // Every tab is visited so each has loaded before recreation, and the last click returns to
        // the plans tab.
        steps("click tab_text1", "wait", "click tab_text2", "wait", "click tab_text3", "wait", "click tab_text");
        app.recreate();
        // After recreation the plans and deliveries still belong to the same station.
        assertShows("[1] " + NOW + "-02 | JH12301 | 待安排生产 | 21,200.00元");
        steps("click tab_text1", "wait");
        assertShows("[1] 待确认支付 | FH12402");
    }

    @Test
    public void recreatedCustomerScreenStillListsThatCustomersOrdersAndSales() throws Exception {
        open("textview_khxlcx");
        steps("type editText_name 王建国养猪", "click content", "wait", "click tab_text1", "wait", "click tab_text2", "wait");
        app.recreate();
        // the screen adds its first tab over the restored ones, so the restored sales tab shows beside it
        assertShows("[1] 未全部发货 | DD12601", "[2] 已全部发货 | DD12602", "text_totalweight: 销售量：5吨");
    }
}
