/*
 * Drives the demonstration screens through the app driver from AppTestBase, clicking and typing by
 * view id, then checks the screen shown and the rows the fake server's Store received. The helpers
 * build the shared paths: menu logs in and opens the demonstration menu, newDemo fills a new
 * record, openUnfinished opens the seeded unfinished record, and localTrack and newReport add a
 * track or a report to it. Each test first clears the static draft-database helper and the sticky
 * EventBus events, so the local draft counts read through MyDaoHelper do not carry over from an
 * earlier test. The overridden steps also closes loading dialogs left by finishing activities, so
 * later lookups by id reach the screen beneath.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.iwork.empirical.AddCustomerEmoiricalActivity;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangActivity;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangInfoActivity;
import com.evtemex.kf.activity.iwork.empirical.CustomerEmpiricalActivity;
import com.evtemex.kf.activity.iwork.empirical.CustomerEmpiricalListActivity;
import com.evtemex.kf.activity.iwork.empirical.CustomerEmpiricalcheckedActivity;
import com.evtemex.kf.activity.iwork.empirical.EmpiricalActivity;
import com.evtemex.kf.activity.iwork.empirical.EmpiricalReportActivity;
import com.evtemex.kf.activity.iwork.empirical.UnfinishCustomerEmpiricalListActivity;
import com.evtemex.kf.activity.iwork.empirical.finishCustomerEmpiricalListActivity;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.server.Store;
import com.evtemex.kf.start.AppDriver;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Demonstrations: records, feed-intake tracks and demonstration reports. */
public class DemoTest extends AppTestBase {

    @Before
    public void freshState() throws Exception {
        // the draft database helper and the sticky report outlive one test in this JVM
        Field helper = MyDaoHelper.class.getDeclaredField("myDaoHelper");
        // The field is read by reflection, and setAccessible lets the write go through whatever
        // its declared access is.
        helper.setAccessible(true);
        // A null target works only because the field is static; clearing it stops the helper and
        // its draft rows from an earlier test being reused.
        helper.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
        // Gives screens that locate a ready fix, so sign-in photos and forms here do not sit
        // waiting on locating; LocationPhotoTest shows what happens when this property is missing.
        System.setProperty("kf.location", "30.59,114.30,武汉市洪山区珞喻路1号");
    }

    // ---- helpers (work-arounds for the driver, see the notes on each)

    /** Also closes the loading dialog a finished activity leaves showing (it hides the screen from findById). */
    @Override
    protected void steps(String... lines) throws java.io.IOException {
        // Each line goes to super.steps on its own, so the dialog sweep runs after every step and
        // not just once at the end.
        for (String line : lines) {
            super.steps(line);
            // A dialog from the live screen, such as a picker, is left alone; only one whose
            // activity is finishing is closed.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context c = d.getContext();
                // A dialog's context may be a wrapper around its activity, so the chain of base
                // contexts is followed until an Activity or a non-wrapper is reached.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (d.isShowing() && c instanceof Activity && ((Activity) c).isFinishing()) {
                    d.dismiss();
                }
            }
        }
    }

    /**
     * Opens the photo pop-up on the given view, takes a photo, and lets the driver's camera step
     * hand back a picture before waiting for the screen to settle.
     */
    void photo(String target) throws Exception {
        steps("click " + target, "click btn_take_photo");
        steps("camera");
        steps("wait");
    }

    /** A further report photo: the add button under the photos (their rows reuse its id imageView_picture, and come first). */
    void morePhoto() throws Exception {
        // The add button is reached as the next sibling of report_pictures in their shared parent,
        // because a lookup by imageView_picture would land on a photo row.
        View list = app.findById("report_pictures");
        ViewGroup page = (ViewGroup) list.getParent();
        page.getChildAt(page.indexOfChild(list) + 1).performClick();
        steps("click btn_take_photo");
        steps("camera");
        steps("wait");
    }

    /** Picks in the approver picker (its default: the approval area's first approver, 王强 6001) and confirms. */
    void approve() throws Exception {
        // Fails unless the picker is the current screen; text_right confirms its preselected
        // approver, which the tests later find in AUDITOR_IDS as 6001.
        assertScreen(SelectApproversActivity.class);
        steps("click text_right");
        steps("wait");
    }

    /** The report row's status (the track rows below use the same ids). */
    String reportStatus() {
        // The lookup is scoped to rl_report, since a global lookup of textView_agree could return
        // a track row's status instead.
        return ((TextView) app.findById("rl_report").findViewById(AppDriver.idOf("textView_agree"))).getText().toString();
    }

    List<JsonObject> table(String name) {
        return app.server().getStore().table(name);
    }

    int drafts(int pageType, int tabType) {
        // Drafts are keyed by a page type and tab type pair; the tests use 11/10 for customer
        // records, 12/11 for station records, 4/3 for tracks and 5/6 for reports.
        return MyDaoHelper.newInstance(context()).getWorksByPageType(pageType, tabType).size();
    }

    void menu() throws Exception {
        loginAs("zhang", "123456");
        steps("click textview_work", "click textview_rcgz", "click rl_sz");
    }

    /** A new demonstration: sign-in photo, breed type, feed (from the picker dialog) and the initial data. */
    void newDemo(String entry, String name) throws Exception {
        // entry picks which archive is used (textview_kehux for customers, textview_zyfx for
        // stations), and name is the row opened in its listView.
        steps("click " + entry, "wait");
        app.itemShowing("listView", name);
        steps("wait");
        photo("imagePhoto");
        steps("click tab_text4", "wait", "click select_yangzhitype");
        steps("wait");
        // Takes the first breed type in the list, then opens the feed picker, which appears as a
        // dialog.
        steps("item list 0", "click rl_select_liaoname", "wait");
        // the driver sees only the latest dialog, which is the picker's loading dialog by now
        Dialog feeds = null;
        // Walks the shown dialogs in order and keeps the last one still showing, which is the feed
        // picker once its loading dialog has closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            feeds = d.isShowing() ? d : feeds;
        }
        ((AdapterView<?>) feeds.findViewById(AppDriver.idOf("page_list"))).performItemClick(null, 1, 1);
        // A head count of 20 and an initial weight of 8 give the total 160.00 that the customer
        // test checks; the comparison side uses the same 20 and 8.
        steps("type edit_type 杜长大", "type edit_day 28", "type edit_toushu 20", "type edit_initweight 8", "type edit_price 5.2",
                "type edit_lingtouweight 10", "type text_compare_liaoname 正邦乳猪料", "type edit_compare_spec 40",
                "type edit_compare_day 28", "type edit_compare_toushu 20", "type edit_compare_initweight 8",
                "type edit_compare_price 5.0", "type edit_compare_lingtouweight 10", "type edit_compare_cj 正邦饲料");
    }

    /** The customer list, then the unfinished demonstration 10101 (王家养猪场, two tracks). */
    void openUnfinished() throws Exception {
        menu();
        steps("click textview_kh", "wait");
        // The unfinished record is the list row showing this date; the assertion below confirms it
        // opened the unfinished screen and not the finished one.
        app.itemShowing("xListView", "2024-04-01");
        steps("wait");
        assertScreen(UnfinishCustomerEmpiricalListActivity.class);
    }

    /** A feed-intake track for the open demonstration, saved on the phone. */
    void localTrack() throws Exception {
        // A track is filled on tab 1, saved to the phone from tab 2, and the page is left, so one
        // local track draft (pair 4/3) remains.
        steps("click btn_addCaishi", "wait");
        photo("imageView_picture");
        steps("click tab_text1", "wait", "type edit_zongcaishiliang 13", "type edit_zhuzongzhong 280", "type edit_zongcaishiliang1 12",
                "type edit_zhuzongzhong1 262", "type edit_reason 正常", "click tab_text2", "wait", "click btn_savelocal",
                "click imageView_back", "wait");
    }

    /**
     * A report for the open demonstration, filled in and computed (its page open on the last tab). Its
     * photo takes the place of the app's last location fix, which the track page's sign-in takes first.
     */
    void newReport() throws Exception {
        // The track page is opened and left again at once, then the report page is opened from the
        // same record.
        steps("click btn_addCaishi", "wait", "click imageView_back", "click btn_addshizheng");
        steps("wait");
        photo("imageView_picture");
        steps("page viewpager 1");
        steps("wait");
        // The base price goes on page 1 before moving on to the weights and consumption on page 2.
        steps("type basic_price 16", "page viewpager 2");
        steps("wait");
        // each weight and consumption started with a decimal point: nothing is computed from it yet
        steps("type end_last_weight .", "type end_feed_cost_per .", "type end_last_weight_contrast .", "type end_feed_cost_per_contrast .");
        // The four computed fields are joined, so an empty result means every one of them is
        // empty.
        assertEquals("", text("end_add_weight_per") + text("end_rate_per") + text("end_add_weight_per_contrast") + text("end_rate_per_contrast"));
        // The real figures are typed (end weights 30 and 28, consumption 40 and 41), then page 3
        // computes the result, leaving the report ready to save or submit.
        steps("type end_last_weight 30", "type end_feed_cost_per 40", "type end_last_weight_contrast 28",
                "type end_feed_cost_per_contrast 41", "page viewpager 3", "click btn_result_compute");
    }

    // ---- one test per job

    @Test
    public void menuOpensItsFourEntries() throws Exception {
        // Each of the four entries is opened in turn, and each is checked by its title and by a
        // seeded name it lists.
        menu();
        assertScreen(EmpiricalActivity.class);
        steps("click textview_kehux", "wait");
        assertScreen(CustomerEmpiricalActivity.class);
        assertEquals("客户实证", text("textView_center"));
        assertTrue(app.show().contains("王家养猪场"));
        steps("click imageView_back", "click textview_zyfx", "wait");
        assertEquals("服务站实证", text("textView_center"));
        assertTrue(app.show().contains("新郑丰禾服务站"));
        steps("click imageView_back", "click textview_kh", "wait");
        assertEquals("客户实证记录列表", text("textView_center"));
        assertTrue(app.show().contains("李记养殖场"));
        steps("click imageView_back", "click textview_zyf", "wait");
        assertEquals("服务站实证记录列表", text("textView_center"));
        assertTrue(app.show().contains("新郑丰禾服务站"));
        // The station list must not also contain customer records.
        assertFalse(app.show().contains("李记养殖场"));
    }

    @Test
    public void customerDemonstrationIsSubmittedAndListed() throws Exception {
        menu();
        newDemo("textview_kehux", "王家养猪场");
        // a head count and a comparison weight retyped from a decimal point: the totals stay as they were
        steps("type edit_toushu .", "type edit_compare_initweight .");
        assertEquals("160.00", text("edit_inittotal_weight"));
        assertEquals("160.00", text("edit_compare_inittotal_weight"));
        // The real values are restored before submitting, so the stored record holds valid
        // numbers.
        steps("type edit_toushu 20", "type edit_compare_initweight 8", "click btn_commint", "wait");
        assertScreen(CustomerEmpiricalListActivity.class);
        // The last row in the table is the one just submitted.
        JsonObject d = table("demonstrations").get(table("demonstrations").size() - 1);
        // A customer record is stored with user type 2; the station test expects 1.
        assertEquals("2", Store.str(d, "DEMONSTRATION_USER_TYPE"));
        assertEquals("10001", Store.str(d, "BASE_USER_ID"));
        assertEquals("10401", Store.str(d, "FEED_ID"));
        assertEquals("正邦饲料", Store.str(d, "COMPANY_NAME_CONTRAST"));
        assertTrue(Store.str(d, "DEMONSTRATION_PHOTO").startsWith(app.server().getImageUrl()));
        // The list row shows name, the first 10 characters of the stored date (the day alone), and
        // the unfinished status.
        assertTrue(app.show().contains("王家养猪场 | " + Store.str(d, "DEMONSTRATION_DATE").substring(0, 10) + " | 未完成"));
    }

    @Test
    public void draftIsListedFirstSavedWithoutACopyAndSubmitted() throws Exception {
        menu();
        newDemo("textview_kehux", "王家养猪场");
        // the head count saved as a lone decimal point: the draft reopens with it and no total
        steps("type edit_toushu .", "click btn_savelocal", "click btn_savelocal");
        assertEquals(1, drafts(11, 10));
        int records = table("demonstrations").size();
        steps("click imageView_back", "click imageView_back", "click textview_kh", "wait");
        AdapterView<?> list = (AdapterView<?>) app.findById("xListView");
        // The status is read from the adapter's own view at position 1, where the draft is placed
        // ahead of the server records.
        assertEquals("未完成", ((TextView) list.getAdapter().getView(1, null, list).findViewById(AppDriver.idOf("textView_agree"))).getText());
        steps("click textView_name", "wait");
        assertEquals("未提交", text("texview_weitijiao"));
        steps("click layout_shizheng", "click tab_text4");
        // The reopened draft keeps the lone decimal point, so no total weight is computed.
        assertEquals("", text("edit_inittotal_weight"));
        steps("type edit_toushu 20", "type edit_day 30", "click btn_savelocal");
        assertEquals(1, drafts(11, 10));
        assertEquals("客户实证记录", text("textView_center"));
        steps("click btn_commint", "wait");
        assertScreen(CustomerEmpiricalListActivity.class);
        // After the submit the draft is gone, exactly one server row is added at index records,
        // and it carries the day of 30 typed on the reopened draft.
        assertEquals(0, drafts(11, 10));
        assertEquals(records + 1, table("demonstrations").size());
        assertEquals("30", Store.str(table("demonstrations").get(records), "DAY_OLD"));
    }

    @Test
    public void listOpensUnfinishedAndFinishedRecords() throws Exception {
        openUnfinished();
        String page = app.show();
        // The page text is passed as the failure message, so a failed check shows the whole screen
        // dump.
        assertTrue(page, page.contains("采食量跟踪表 | 2024-04-15 | 未检查"));
        assertTrue(page.contains("采食量跟踪表 | 2024-04-08 | 已检查"));
        assertTrue(page.contains("添加实证报告"));
        steps("click imageView_back");
        app.itemShowing("xListView", "2024-03-01");
        steps("wait");
        // Opening a row with an earlier date must lead to the finished-record screen, whose status
        // reads as checked.
        assertScreen(finishCustomerEmpiricalListActivity.class);
        assertEquals("已检查", text("textView_szagree"));
        steps("click layout_shizheng", "wait");
        assertScreen(CustomerEmpiricalcheckedActivity.class);
        assertEquals("2024-03-01 10:00:00", text("textview_date"));
    }

    @Test
    public void managerOpensTheRecordOfAStaffTrack() throws Exception {
        // A different staff account is used so that a manager can later review its track.
        loginAs("liuq", "123456");
        steps("click textview_work", "click textview_rcgz", "click rl_sz");
        // head counts submitted as a lone decimal point: the record opens with no total weights
        newDemo("textview_kehux", "李庄猪场");
        // Both head counts are sent as a lone decimal point, so the submitted record has no total
        // weights.
        steps("type edit_toushu .", "type edit_compare_toushu .", "click btn_commint", "wait");
        app.itemShowing("xListView", "李庄猪场");
        steps("wait", "click btn_addCaishi", "wait");
        photo("imageView_picture");
        steps("click tab_text1", "wait", "type edit_zongcaishiliang 13", "type edit_zhuzongzhong 280", "click tab_text2", "wait", "click btn_commint");
        approve();
        // Backs out to the start screen, logs out, and signs in as the manager who reviews the
        // track.
        steps("back", "back", "back", "back", "back", "back", "click left_back", "click tv_loginout", "click textview_work",
                "type editText_username wanglei", "type editText_pwd 123456", "click button_login", "wait");
        steps("click textview_work", "click textview_gzjc", "wait", "click tab_worklist", "wait", "wait");
        // The manager opens the track from the work-check list by its customer text, then opens
        // its visit record.
        steps("item check_list \"客户：李庄猪场\"", "wait", "click btn_commint", "wait", "click textView_baifangjilu", "wait");
        // Both total-weight labels show the unit with no number in front, since the record was
        // sent without a valid head count.
        assertEquals("初总重：kg", text("textview_czz"));
        assertEquals("初总重：kg", text("textview_czz1"));
    }

    @Test
    public void feedIntakeTrackIsSubmittedEditedAndViewed() throws Exception {
        openUnfinished();
        steps("click btn_addCaishi", "wait");
        photo("imageView_picture");
        // the weight filled, the intake started with a decimal point: no ratio yet
        steps("click tab_text1", "wait", "type edit_zhuzongzhong 280", "type edit_zongcaishiliang .");
        // The ratio needs both weight and intake, so it stays empty while the intake is only a
        // decimal point.
        assertEquals("", text("edit_yongliaobi"));
        steps("type edit_zongcaishiliang 13", "click tab_text2", "wait",
                "click btn_commint");
        approve();
        assertScreen(UnfinishCustomerEmpiricalListActivity.class);
        JsonObject t = table("feedTracks").get(table("feedTracks").size() - 1);
        assertEquals("10101", Store.str(t, "DEMONSTRATION_ID"));
        // The approver ID comes from the picker's default in approve.
        assertEquals("6001", Store.str(t, "AUDITOR_IDS"));
        assertEquals("280", Store.str(t, "TOTAL_WEIGHT_OF_PIG"));
        assertTrue(Store.str(t, "SIGN_PHOTO").startsWith(app.server().getImageUrl()));
        // a server track waiting for its check: edit and submit again; the photo stays
        app.itemShowing("xListView", "2024-04-15");
        steps("wait");
        assertScreen(CaiShiLiangActivity.class);
        steps("click tab_text1", "type edit_reason 已调整配比", "click textview_right");
        approve();
        // The seeded server track is the first row and is edited in place rather than added again.
        JsonObject edited = table("feedTracks").get(0);
        assertEquals("已调整配比", Store.str(edited, "EXPLAIN"));
        // Once the image URL prefix is removed, the stored photo name is still the seeded one, so
        // resubmitting must not replace it.
        assertEquals("track_10201.png", Store.str(edited, "SIGN_PHOTO").replace(app.server().getImageUrl(), ""));
        // a checked one opens read-only
        app.itemShowing("xListView", "已检查");
        steps("wait", "click tab_text1");
        assertScreen(CaiShiLiangInfoActivity.class);
        assertEquals("特殊情况说明：第一周", text("textview_reason"));
    }

    @Test
    public void reportIsSavedSubmittedAndViewedReadOnly() throws Exception {
        openUnfinished();
        newReport();
        // a feed consumption retyped as a lone decimal point: no gain per head is computed from it
        steps("page viewpager 2", "type end_feed_cost_per .", "page viewpager 3", "click btn_result_compute");
        // With consumption not a number, the gain per head comes out as 0.00 and not as an error.
        assertEquals("每头多赚：0.00", text("result_make_money_per_head"));
        steps("page viewpager 2", "type end_feed_cost_per 40", "page viewpager 3", "click btn_result_compute");
        steps("click btn_savelocal", "wait");
        // A report saved on the phone is listed as not submitted until it is sent.
        assertEquals("未提交", reportStatus());
        steps("click \"提交\"");
        approve();
        JsonObject r = table("demoReports").get(table("demoReports").size() - 1);
        assertEquals("10101", Store.str(r, "DEMONSTRATION_ID"));
        assertTrue(Store.str(r, "PHOTO_URL").startsWith(app.server().getImageUrl()));
        // The benefit stored for the submitted report is computed from the figures typed in
        // newReport.
        assertEquals("44.0", Store.str(r, "BENEFIT_1"));
        assertEquals("未检查", reportStatus());
        // the unchecked report gets a second photo: both are sent, comma-separated
        steps("click rl_report", "wait");
        morePhoto();
        steps("page viewpager 3", "click btn_commint");
        approve();
        // r is the row object fetched before this edit; the photo list is read from it again after
        // the edit and must hold two URLs.
        String[] photos = Store.str(r, "PHOTO_URL").split(",");
        assertEquals(Store.str(r, "PHOTO_URL"), 2, photos.length);
        assertTrue(photos[1].startsWith(app.server().getImageUrl()));
        // a checked report opens read-only with its evaluations
        steps("click imageView_back");
        app.itemShowing("xListView", "2024-03-01");
        steps("wait", "click textView_szrecord");
        steps("wait");
        steps("page viewpager 3");
        steps("wait");
        assertScreen(EmpiricalReportActivity.class);
        assertTrue(app.show().contains("李娜 | 数据完整，增重效果明显"));
        // A read-only report has no submit button at all, so the lookup returns null.
        assertNull(app.findById("btn_commint"));
    }

    // ---- rules and error paths these jobs rest on

    @Test
    public void submitGuardsKeepTheDraft() throws Exception {
        menu();
        steps("click textview_kehux", "wait");
        app.itemShowing("listView", "王家养猪场");
        // Submitting without a photo is refused with a toast, before any other field is checked.
        steps("wait", "click tab_text4", "click btn_commint");
        assertEquals("请上传照片！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        steps("click imageView_back", "click imageView_back");
        newDemo("textview_kehux", "李记养殖场");
        steps("click btn_savelocal", "click imageView_back", "click imageView_back", "click textview_kh", "wait",
                "click textView_name", "wait", "click layout_shizheng", "click tab_text4");
        int records = table("demonstrations").size();
        // The picked feed is removed from the server's products, so the reopened draft now names a
        // feed that does not exist.
        table("products").removeIf(p -> Store.str(p, "ID").equals("10401"));
        steps("click btn_commint", "wait");
        assertEquals("请选择试验饲料", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertScreen(AddCustomerEmoiricalActivity.class);
        // A refused submit stays on the form, keeps the one draft, and adds no server row.
        assertEquals(1, drafts(11, 10));
        assertEquals(records, table("demonstrations").size());
    }

    @Test
    public void trackDraftsAreSubmittedFromTheListOrFromTheirPage() throws Exception {
        openUnfinished();
        localTrack();
        assertEquals(1, drafts(4, 3));
        // The draft row's own submit button sends the track, after which its draft is removed.
        app.itemShowing("xListView", "提交");
        approve();
        assertEquals(0, drafts(4, 3));
        assertEquals("正常", Store.str(table("feedTracks").get(table("feedTracks").size() - 1), "EXPLAIN"));
        // a draft re-saved on its page stays listed once, then goes from there
        localTrack();
        // The second local track is opened from the list; position 1 is the draft row.
        steps("item xListView 1");
        assertScreen(CaiShiLiangActivity.class);
        steps("click tab_text1", "type edit_reason 略有腹泻", "click btn_savelocal", "click imageView_back", "click imageView_back");
        // Saving again from its page updates the draft rather than listing it a second time.
        assertEquals(1, drafts(4, 3));
        app.itemShowing("xListView", "2024-04-01");
        steps("wait");
        // The row shows both its unchecked status and its submit button.
        assertTrue(app.show().contains("未检查 | 提交"));
        steps("item xListView 1", "click textview_right");
        approve();
        assertEquals(0, drafts(4, 3));
        assertEquals("略有腹泻", Store.str(table("feedTracks").get(table("feedTracks").size() - 1), "EXPLAIN"));
    }

    @Test
    public void reportDraftReopenedIsSubmittedByItsOwnPageNotTheListsButton() throws Exception {
        openUnfinished();
        // the record's comparison head count saved as a lone decimal point: the report draft still saves
        steps("click layout_shizheng", "wait", "click tab_text4", "type edit_compare_toushu .", "click btn_commint", "wait",
                "click imageView_back", "wait");
        newReport();
        // The saved report draft is reopened from its own row text, and is submitted from its
        // page, not from the list's button.
        steps("click btn_savelocal", "wait", "click \"实证报告\"");
        steps("wait");
        steps("page viewpager 3", "click btn_commint");
        approve();
        // Submitting from the page must also remove the report draft.
        assertEquals(0, drafts(5, 6));
        JsonObject r = table("demoReports").get(table("demoReports").size() - 1);
        assertTrue(Store.str(r, "PHOTO_URL").startsWith(app.server().getImageUrl()));
        assertEquals("6001", Store.str(r, "AUDITOR_IDS"));
    }

    @Test
    public void stationDemonstrationGoesThroughTheStationArchiveDraftAndList() throws Exception {
        menu();
        // The station archive uses the same form as the customer one, but stores and lists under
        // its own keys.
        newDemo("textview_zyfx", "新郑丰禾服务站");
        steps("click btn_savelocal");
        assertEquals(1, drafts(12, 11));
        steps("click btn_commint", "wait");
        assertEquals("服务站实证记录列表", text("textView_center"));
        JsonObject d = table("demonstrations").get(table("demonstrations").size() - 1);
        assertEquals("1", Store.str(d, "DEMONSTRATION_USER_TYPE"));
        // A station record stores the station as DEMONSTRATION_USER_ID, and its drafts are counted
        // under pair 12/11.
        assertEquals("10061", Store.str(d, "DEMONSTRATION_USER_ID"));
        assertEquals(0, drafts(12, 11));
    }
}
