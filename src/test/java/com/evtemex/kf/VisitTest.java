/*
 * Drives the app's customer and dealer visit screens through AppTestBase's step lines and checks
 * the results in the stub server's Store and the local draft database. The helpers log in, open a
 * visit list, filter it to one row and open that row's detail pager; tests then work on its pages
 * and read back the saved rows with `last`, `byId` or `where`. `until` settles the driver once and
 * then asserts, so answers from the server and newly started screens are in place before each
 * check. Tests put a position into the kf.location property before a sign-in is wanted; the
 * refusal and relocation tests show what the screens do without it. Each test starts by dropping
 * the MyDaoHelper singleton, so drafts saved by one test are not seen by the next.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.visit.SowProductionActivity;
import com.evtemex.kf.activity.visit.VisitCustomerDetailActivity;
import com.evtemex.kf.activity.visit.VisitRecodeActivity;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.server.Store;
import com.evtemex.kf.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Customer and dealer visits, archives, breeding, sow production, feed stock, records and new input. */
public class VisitTest extends AppTestBase {
    /**
     * Latitude, longitude and address joined by commas, the form the tests give kf.location; the
     * submit test reads the first field back as the visit's LATITUDE.
     */
    private static final String HERE = "34.7906,113.6654,郑州市金水区花园路18号";

    /** The draft store is a static singleton: each test starts on its own fresh database. */
    @Before
    public void freshDrafts() throws Exception {
        // Nulling the static field by reflection drops the held instance; the field name must
        // match MyDaoHelper's own, or getDeclaredField throws and every test fails in setup.
        Field helper = MyDaoHelper.class.getDeclaredField("myDaoHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    // ---- helpers

    private Store store() {
        return app.server().getStore();
    }

    /**
     * Settles once and asserts once, without polling; the failure message is the whole screen
     * dump, so a failed wait shows what was on screen.
     */
    private void until(BooleanSupplier done) {
        app.settle();
        assertTrue(app.show(), done.getAsBoolean());
    }

    /** Rows of a visible list; inside the visit's pager only its current page counts. */
    private int rows(String list) {
        // The pager keeps neighbouring pages laid out side by side, so a list id can exist on
        // several pages; the child whose left edge equals the pager's scroll offset is the page in
        // view and wins.
        View v = app.findById(list), pager = app.findById("viewpager");
        if (pager instanceof ViewPager) {
            for (int i = 0; i < ((ViewPager) pager).getChildCount(); i++) {
                View p = ((ViewPager) pager).getChildAt(i);
                if (p.getLeft() == pager.getScrollX() && p.findViewById(AppDriver.idOf(list)) != null) {
                    v = p.findViewById(AppDriver.idOf(list));
                }
            }
        }
        // Anything that is not an adapter view, or has no adapter yet, counts as 0 rows, so
        // `until(rows(..) > 0)` fails with a screen dump instead of throwing.
        return v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null ? ((AdapterView<?>) v).getAdapter().getCount() : 0;
    }

    /** Clicks the row showing the text, loading further pages (shared tables may also hold rows of other areas). */
    private void pick(String list, String text) throws IOException {
        // Up to five load-more pulls while the text is still missing; the `until` after them fails
        // with the screen dump if it never appears.
        for (int i = 0; i < 5 && row(list, text) < 0; i++) {
            steps("pull " + list + " up");
        }
        until(() -> row(list, text) >= 0);
        // The position comes from the same adapter the `item` step reads, so the row found here is
        // the row clicked.
        steps("item " + list + " " + row(list, text));
    }

    /**
     * Each row is built fresh with getView(i, null, list) and searched in its joined texts; -1
     * when no row shows the text or the view has no adapter.
     */
    private int row(String list, String text) {
        View v = app.findById(list);
        Adapter a = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter() : null;
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, (ViewGroup) v)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth first, every TextView's text followed by "|", hidden views included.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private void untilScreen(Class<?> screen) {
        // Exact class comparison, so a subclass of the expected screen does not match.
        until(() -> app.current().getClass() == screen);
    }


    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in and opens the visit list of the daily-work entry (customers or dealers). */
    private void visitList(String entry) throws IOException {
        loginAs("zhang", "123456");
        steps("click textview_work", "click textview_rcgz", "wait", "click " + entry);
        until(() -> rows("listView") > 0);
    }

    /** Opens the visit of the one row of that name (other areas' rows may share its pinyin initials). */
    private void visit(String entry, String name) throws IOException {
        System.setProperty("kf.location", HERE);
        visitList(entry);
        steps("type editText_name " + name, "click button_confirmname", "click root", "wait");
        untilScreen(VisitCustomerDetailActivity.class);
    }

    private void page(int n) throws IOException {
        steps("page viewpager " + n, "wait");
    }

    private void pickChecker() throws IOException {
        untilScreen(SelectApproversActivity.class);
        until(() -> rows("stiky_list") > 0);
        steps("click text_right");
    }

    /**
     * The newest row is taken to be the last of the table's list; an empty table throws
     * IndexOutOfBoundsException.
     */
    private JsonObject last(String table) {
        List<JsonObject> rows = store().table(table);
        return rows.get(rows.size() - 1);
    }

    // ---- jobs

    @Test
    public void pickWhomToVisitByPinyinAndArea() throws Exception {
        // Typing pinyin initials filters the list to one row; later, clearing the name and
        // choosing an area removes rows of other areas.
        visitList("layout_visitcustomer");
        assertEquals("拜访客户列表", text("textView_center"));
        assertTrue(app.show(), app.show().contains("陈大勇蛋鸡场") && app.show().contains("赵志强猪场"));
        steps("type editText_name cdy", "click button_confirmname");
        assertEquals(1, rows("listView"));
        assertEquals("陈大勇蛋鸡场", text("content"));
        // The empty type clears the name filter; the three item steps walk the levels of the area
        // picker, ending on the area that textView_location then reads.
        steps("type editText_name", "click button_confirmname", "click textView_location", "item list 1", "item list 0",
                "item list 0", "click button_confirmaddress");
        until(() -> !app.show().contains("王建国养殖场"));
        assertEquals("河南省郑州市中原区", text("textView_location"));
        steps("type editText_name lhm", "click button_confirmname", "click root", "wait");
        untilScreen(VisitCustomerDetailActivity.class);
        // The detail screen gets the customer's name as the intent extra "name".
        assertEquals("李红梅家庭农场", app.current().getIntent().getStringExtra("name"));
    }

    @Test
    public void visitIsSubmittedThroughTheCheckerPickerAndListedFirst() throws Exception {
        visit("layout_visitcustomer", "王建国养殖场");
        // The camera step answers the capture request that the photo button raised.
        steps("click imageView_picture", "click btn_take_photo", "camera");
        page(4);
        // saved as a draft first: the submit removes the draft again
        steps("type editText_miaoshu 存栏稳定，推荐教槽料", "click layout_bangfu", "click btn_savelocal", "click btn_commint");
        pickChecker();
        untilScreen(VisitRecodeActivity.class);
        // No draft is left under these keys, so the draft saved just before the submit was removed
        // by it.
        assertTrue(MyDaoHelper.newInstance(context()).getWorksByPageTypeDesc(1, 1, "1001").isEmpty());
        JsonObject v = last("visits");
        assertEquals("9001", Store.str(v, "BASE_ID"));
        assertEquals("存栏稳定，推荐教槽料", Store.str(v, "VISIT_RECORD"));
        assertEquals("1", Store.str(v, "VISIT_HELP"));
        assertFalse(Store.str(v, "AUDITOR_IDS").isEmpty());
        // The first field of HERE, saved as the visit's latitude.
        assertEquals("34.7906", Store.str(v, "LATITUDE"));
        assertTrue(Store.str(v, "VISIT_PHOTO").contains("upload_ydm/upload_"));
        until(() -> rows("list") > 2);
        // The new visit shows as row 1 of the records list, with its name and date.
        assertTrue(app.show(), app.show().contains("[1] 王建国养殖场 | " + Store.str(v, "VISIT_DATE")));
    }

    @Test
    public void missingSignInOrSummaryIsRefused() throws Exception {
        // No kf.location is set, so the sign-in cannot succeed and the submit is refused first for
        // the missing position.
        visitList("layout_visitcustomer");
        int visits = store().table("visits").size();
        steps("type editText_name 王建国养殖场", "click button_confirmname", "click root", "wait");
        page(4);
        steps("type editText_miaoshu 描述", "click btn_commint");
        assertTrue(app.show(), app.show().contains("定位未成功，请重新获取定位信息"));
        // With a position set, the sign-in goes through, and the empty description is refused
        // next; no visit row is added by either refusal.
        System.setProperty("kf.location", HERE);
        steps("click textView_confirm", "page viewpager 0", "click textview_sign", "page viewpager 4", "type editText_miaoshu",
                "click btn_commint");
        assertEquals("请先填写拜访描述", toast());
        assertEquals(VisitCustomerDetailActivity.class, app.current().getClass());
        assertEquals(visits, store().table("visits").size());
    }

    @Test
    public void relocatingRunsOneRequestAtATimeAndRetriesAgainAfterGivingUp() throws Exception {
        visitList("layout_visitcustomer");
        // `wait 25` moves the app's clock 25 seconds on: the address still reads as locating, and
        // 20 seconds more turn it to failed.
        steps("type editText_name 王建国养殖场", "click button_confirmname", "click root", "wait", "click textview_sign", "wait 25");
        assertTrue(text("editText_address").startsWith("定位中"));
        steps("wait 20");
        assertTrue(text("editText_address").startsWith("定位失败"));
        // A second tap starts locating again, and once a position is available it is shown within
        // two seconds of app time.
        steps("click textview_sign");
        assertTrue(text("editText_address").startsWith("定位中"));
        System.setProperty("kf.location", HERE);
        steps("wait 2");
        assertEquals("郑州市金水区花园路18号", text("editText_address"));
    }

    @Test
    public void customerArchiveIsSavedAndAMovedPointWaitsForApproval() throws Exception {
        visit("layout_visitcustomer", "李红梅家庭农场");
        page(1);
        until(() -> "李红梅家庭农场".equals(text("editText_name")));
        steps("click ll_selecttype", "wait");
        // Type and dealer are picked from shared lists, which `pick` pulls for more pages until
        // the text shows.
        pick("list", "C1");
        steps("click editText_jingxiaoshang", "wait");
        pick("list", "济南鲁丰农资服务站");
        steps("type editText_zhangqi 60", "click layout_locationaddress", "wait", "click textview_right",
                "click update_btn", "click ok");
        pickChecker();
        until(() -> "档案信息操作成功".equals(toast()));
        JsonObject c = store().byId("customers", "9002");
        assertEquals("9303", Store.str(c, "CUSTOMER_TYPE"));
        assertEquals("9502", Store.str(c, "DISTRIBUTOR_ID"));
        assertEquals("60", Store.str(c, "ACCOUNT_PERIOD"));
        // The customer keeps LATITUDE "0": the moved point is saved as an address application with
        // the new latitude instead.
        assertEquals("0", Store.str(c, "LATITUDE"));
        JsonObject a = last("addressApplications");
        assertEquals("17", Store.str(a, "TYPE"));
        assertEquals("9002", Store.str(a, "BASE_ID"));
        assertEquals("34.7906", Store.str(a, "LATITUDE"));
        // the checkers of the visit itself are not taken for another archive save
        page(4);
        steps("type editText_miaoshu 定位已报审批", "click btn_commint");
        pickChecker();
        untilScreen(VisitRecodeActivity.class);
        assertEquals("9002", Store.str(last("visits"), "BASE_ID"));
        assertEquals(1, store().table("addressApplications").size());
    }

    @Test
    public void aLongPressOnTheCustomerMapMovesItsPointAndTheAddressFollows() throws Exception {
        visit("layout_visitcustomer", "李红梅家庭农场");
        page(1);
        // A long press at a point puts the map's single marker there; the confirmed address is
        // written as north latitude and east longitude to five decimals.
        steps("click layout_locationaddress", "wait", "longpress cmapView 34.8021,113.7015", "wait");
        assertShows("map cmapView (1 markers)", "[0] 34.8021, 113.7015");
        steps("click textview_right");
        assertEquals("北纬34.80210 东经113.70150", text("locationAddress"));
    }

    @Test
    public void dealerMainProductsAreEditedAndAddedWithTheirProducts() throws Exception {
        visit("layout_visitdealer", "郑州丰收饲料经销部");
        assertEquals("拜访经销商详情", text("ab_title"));
        page(1);
        until(() -> rows("list_xiaoliang") == 1);
        // The existing main product's price is changed to 3.6, then a second product is added
        // through the product list.
        steps("click all_ll", "click textview_xiugai", "type editText_shuliang 3.6", "click textview_confirm", "click add_new",
                "click layout_choose", "wait");
        pick("listView", "仔猪教槽料501");
        steps("wait");
        ((TextView) inDialog("editText_shuliang")).setText("6.5");
        inDialog("textview_confirm").performClick();
        steps("click service_type", "click textview_condition", "click textview_complete", "click supdate_btn", "click ok");
        until(() -> "档案信息操作成功".equals(toast()));
        JsonObject d = store().byId("distributors", "9501");
        // MAIN_PRODUCTS holds both products in order: the edited first one with 3.6 and the new
        // one with 6.5.
        assertEquals("[{\"ID\":\"9701\",\"PRODUCT_ID\":\"9801\",\"UNITPRICE\":3.6,\"SPECIFICATIONS\":40.0},"
                + "{\"ID\":\"9702\",\"PRODUCT_ID\":\"9802\",\"UNITPRICE\":6.5,\"SPECIFICATIONS\":20.0}]", d.get("MAIN_PRODUCTS").toString());
        assertEquals("1", Store.str(d, "DISTRIBUTOR_TYPE"));
    }

    @Test
    public void breedIsAddedAndSowDatesAreCountedOnItsProductionScreen() throws Exception {
        visit("layout_visitcustomer", "王建国养殖场");
        page(2);
        // The breeding page starts with 4 rows; saving the new breed makes 5.
        until(() -> rows("xListView") == 4);
        steps("click layout_add", "click layout_type", "wait");
        pick("xListView", "母猪");
        steps("type editText_num 60", "type editText_price 3.4", "type editText_yongliang 2.8", "click text_right");
        untilScreen(VisitCustomerDetailActivity.class);
        until(() -> rows("xListView") == 5);
        JsonObject b = last("breeds");
        assertEquals("9202", Store.str(b, "BREED_TYPE_ID"));
        assertEquals("60", Store.str(b, "BREED_NUM"));
        // The new breed row is found by the count it shows, which opens it again with that count.
        pick("xListView", "数量: 60");
        until(() -> "60".equals(text("editText_num")));
        steps("click production_info", "wait");
        untilScreen(SowProductionActivity.class);
        // Two rows get the same breeding date, 30 days before today.
        LocalDate bred = LocalDate.now().minusDays(30);
        for (int i = 0; i < 2; i++) {
            steps("click layout_add", "click textview_date", "date " + bred);
            inDialog("textview_confirm").performClick();
        }
        // the second, unsaved row is swiped open and deleted: it must not be saved
        ListView list = (ListView) app.findById("xListView");
        // Adapter position 2 is taken as the second new row; a down at x 200 and an up at x 20
        // make a leftward swipe that opens its delete button.
        View row = list.getAdapter().getView(2, null, list);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 10, 0));
        row.findViewById(AppDriver.idOf("textview_delete")).performClick();
        steps("click text_right");
        until(() -> "保存成功".equals(toast()));
        List<JsonObject> dates = store().where("productionInfos", "BREED_ID", Store.str(b, "ID"));
        // Only the first new row is saved for this breed, so the deleted row never reached the
        // server.
        assertEquals(1, dates.size());
        assertEquals(bred.toString(), Store.str(dates.get(0), "BREEDING_DATE"));
        // Dates are counted from the breeding day: delivery 114 days and weaning 142 days after
        // it, that is today plus 84 and plus 112 days.
        assertEquals(bred.plusDays(114).toString(), Store.str(dates.get(0), "EXPECTED_DELIVERY_DATE"));
        assertEquals(bred.plusDays(142).toString(), Store.str(dates.get(0), "EXPECTED_WEANED_DATE"));
    }

    @Test
    public void feedStockIsAddedWithThePickerAndChangedWithoutTouchingOtherPrices() throws Exception {
        visit("layout_visitcustomer", "王建国养殖场");
        page(3);
        until(() -> rows("xListView") == 3);
        steps("click textView_name", "click textview_add", "click layout_choose", "wait");
        pick("listView", "仔猪教槽料501");
        steps("wait");
        ((TextView) inDialog("editText_shuliang")).setText("20");
        inDialog("textview_confirm").performClick();
        until(() -> rows("xListView") == 4);
        // Two stock rows for this customer after the add: the earlier one and the new one with
        // quantity 20.
        assertEquals("[9801 50.0 3.2, 9802 20.0 6.8]", stock());
        steps("click textView_name", "click textview_xiugai", "type editText_shuliang 45", "click textview_confirm");
        // The edited row comes after the other in the store's order, and the other row's price 6.8
        // is left as it was.
        until(() -> stock().startsWith("[9802 20.0 6.8, 9801 45.0"));
        // a later add starts without a feed: the edited row's feed is not taken for it
        String edited = stock();
        // An add with a quantity but no feed is refused and changes no stock row.
        steps("click textView_name", "click textview_add", "type editText_shuliang 10", "click textview_confirm", "wait");
        assertEquals("请选择饲料", toast());
        assertEquals(edited, stock());
    }

    /**
     * Stock rows of one customer as "[PRODUCT PKG PRICE, ...]" in the store's order, for example
     * "[9801 50.0 3.2, 9802 20.0 6.8]".
     */
    private String stock() {
        StringBuilder sb = new StringBuilder();
        for (JsonObject f : store().where("feedStocks", "BASE_ID", "9001")) {
            sb.append(sb.length() == 0 ? "" : ", ").append(Store.str(f, "PRODUCT_ID")).append(' ')
                    .append(Store.str(f, "PKG")).append(' ').append(Store.str(f, "UNIT_PRICE"));
        }
        return "[" + sb + "]";
    }

    @Test
    public void draftIsListedFirstReopenedSavedAgainAndSubmitted() throws Exception {
        visit("layout_visitcustomer", "王建国养殖场");
        page(4);
        // The draft is saved locally and the screen left, then the records list opens from the
        // visit list.
        steps("type editText_miaoshu 草稿：下次带样品", "click btn_savelocal", "click left_back", "click textView_right");
        untilScreen(VisitRecodeActivity.class);
        until(() -> rows("list") > 3);
        // The draft shows first, dated as the records screen's date and with a submit action in
        // its row.
        assertTrue(app.show(), app.show().contains("[1] 王建国养殖场 | " + text("recode_date") + " | 提交 |"));
        steps("item list 1", "wait");
        untilScreen(VisitCustomerDetailActivity.class);
        page(4);
        assertEquals("草稿：下次带样品", text("editText_miaoshu"));
        steps("type editText_miaoshu 草稿：带样品两袋", "click btn_savelocal", "click left_back");
        // Saving the reopened draft again still leaves exactly one draft, showing the customer's
        // name.
        List<LocalWork> drafts = MyDaoHelper.newInstance(context()).getWorksByPageTypeDesc(1, 1, "1001");
        assertEquals(1, drafts.size());
        assertEquals("王建国养殖场", drafts.get(0).getShow());
        steps("click recode_submit");
        pickChecker();
        until(() -> "拜访提交成功".equals(toast()));
        assertEquals("草稿：带样品两袋", Store.str(last("visits"), "VISIT_RECORD"));
        // After the submit the submit action no longer appears in any row.
        until(() -> !app.show().contains("| 提交 |"));
    }

    @Test
    public void submittedDraftKeepsItsSignInPlaceAndHelpFlag() throws Exception {
        visit("layout_visitcustomer", "王建国养殖场");
        page(4);
        steps("type editText_miaoshu 草稿", "click layout_bangfu", "click btn_savelocal", "click left_back", "click textView_right");
        untilScreen(VisitRecodeActivity.class);
        until(() -> rows("list") > 3);
        // A different position is set before the draft is reopened, so the reopened screen locates
        // again at the new place.
        System.setProperty("kf.location", "36.6612,117.0321,济南市历下区经十路200号");
        steps("item list 1", "wait");
        untilScreen(VisitCustomerDetailActivity.class);
        until(() -> text("editText_address").startsWith("济南"));
        steps("click left_back", "click recode_submit");
        pickChecker();
        until(() -> "拜访提交成功".equals(toast()));
        JsonObject v = last("visits");
        // The submitted visit still carries the longitude of the first sign-in, and the help flag
        // saved with the draft.
        assertEquals("113.6654", Store.str(v, "LONGITUDE"));
        assertEquals("1", Store.str(v, "VISIT_HELP"));
    }

    @Test
    public void recordsArePagedSearchedOpenedReadOnlyAndDeletedUntilChecked() throws Exception {
        visitList("layout_visitcustomer");
        steps("click textView_right");
        untilScreen(VisitRecodeActivity.class);
        // A first page of 12 records, one more after a load-more pull, 5 once filtered by name.
        until(() -> rows("list") == 12);
        steps("pull list up");
        until(() -> rows("list") == 13);
        steps("type editText_name 李红梅", "click button_confirmname");
        until(() -> rows("list") == 5);
        // A long press offers deletion; after confirming, the row leaves the list and the server.
        steps("longitem list 1", "click \"确定\"");
        until(() -> rows("list") == 4);
        assertNull(store().byId("visits", "9020"));
        steps("type editText_name 赵志强", "click button_confirmname");
        until(() -> rows("list") == 5);
        // This record's state refuses deletion, with a toast, and the row stays on the server.
        steps("longitem list 1");
        assertEquals("该状态不允许删除!", toast());
        assertTrue(store().byId("visits", "9021") != null);
        steps("item list 1", "wait");
        untilScreen(VisitCustomerDetailActivity.class);
        // An opened record has no submit button, and its last page lists the checkers' comments.
        assertNull(app.findById("btn_commint"));
        page(4);
        until(() -> rows("check_list") == 3);
        assertTrue(app.show(), app.show().contains("李娜 | 拜访记录详细，继续跟进存栏变化"));
        assertEquals("第11次拜访：了解存栏与用料情况", text("editText_miaoshu"));
    }

    @Test
    public void newCustomerIsEnteredThenItsStockAndBreedingTabsOpen() throws Exception {
        System.setProperty("kf.location", HERE);
        loginAs("zhang", "123456");
        // The second tab is refused until the customer itself is saved.
        steps("click textview_work", "click textview_xkhlr", "click tab_text2");
        assertEquals("请先录入客户信息", toast());
        // Each missing field is refused with its own toast in turn: area first, then detailed
        // address.
        steps("type editText_name 孙立新猪场", "type editText_phone 13903719009", "click text_right");
        assertEquals("请选择省市区", toast());
        steps("click layout_shouhuoaddress", "item list 1", "item list 0", "item list 1", "type editText_address 文化路7号",
                "click text_right");
        assertEquals("请输入客户详细地址", toast());
        steps("click layout_isshizheng", "click layout_locationaddress", "wait", "click textview_right", "click text_right");
        until(() -> "客户录入成功".equals(toast()));
        JsonObject c = last("customers");
        assertEquals("孙立新猪场", Store.str(c, "NAME"));
        // AREA is the district code of the area picked in three steps.
        assertEquals("410105", Store.str(c, "AREA"));
        assertEquals("1", Store.str(c, "EMPIRICAL"));
        steps("wait");
        // The option clicked before saving shows as selected on the saved customer.
        assertTrue(app.findById("imageview_shizhengselected").isSelected());
        steps("click tab_text2", "wait", "click layout_add", "click layout_type", "wait");
        pick("xListView", "育肥猪");
        steps("type editText_num 300", "type editText_price 3.0", "type editText_yongliang 2.6", "click text_right");
        until(() -> rows("xListView") == 3);
        // The breed added on the now open tab is saved against the new customer's ID.
        assertEquals(Store.str(c, "ID"), Store.str(last("breeds"), "BASE_ID"));
    }

    @Test
    public void newDealerIsEnteredWithItsTypeThenItsStockTabOpens() throws Exception {
        System.setProperty("kf.location", HERE);
        loginAs("zhang", "123456");
        // The dealer's tab, too, stays closed until the dealer is saved.
        steps("click textview_work", "click textview_xjxslr", "click tab_text1");
        assertEquals("请先录入经销商信息", toast());
        steps("type jxs_name 金水区惠农饲料店", "type jxs_phone 13703719520",
                "click rl_shaddress", "item list 1", "item list 0", "item list 1", "type jxs_adress 丰庆路9号",
                "click rl_khlx", "click textview_condition", "click textview_complete", "click textView_right");
        until(() -> "经销商录入成功".equals(toast()));
        JsonObject d = last("distributors");
        assertEquals("金水区惠农饲料店", Store.str(d, "NAME"));
        // The type picked through the condition dialog is saved as DISTRIBUTOR_TYPE "1".
        assertEquals("1", Store.str(d, "DISTRIBUTOR_TYPE"));
        steps("click tab_text1", "wait");
        until(() -> rows("xListView") == 3);
        assertEquals("添加", text("textview_add"));
    }
}
