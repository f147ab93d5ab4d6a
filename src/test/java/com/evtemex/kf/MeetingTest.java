/*
 * Tests of the meeting and chat-meeting screens run as a staff user, driving dealer lists, the
 * three-tab meeting form, drafts and record lists, and then check the fake server's meetings and
 * negotiations tables. Before each test the static draft helper is cleared and a location fix is
 * set. fillMeeting and fillChatMeeting build the shared form path; addProduct works the product
 * picker dialog through inDialog; listed, photos, drafts and ours read back what screens and
 * stores hold. Many tests submit through the approver picker, confirming it with text_right.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.evtemex.kf.activity.iwork.chatmeeting.ChatMeetingRecordActivity;
import com.evtemex.kf.activity.iwork.meeting.MeeTingDetailActivity;
import com.evtemex.kf.activity.iwork.meeting.MeeTingReCordDetailActivity;
import com.evtemex.kf.activity.iwork.meeting.MeetingRecordActivity;
import com.evtemex.kf.bean.MeetingListBean;
import com.evtemex.kf.bean.MeetingRecord;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.server.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Meetings and chat meetings. */
public class MeetingTest extends AppTestBase {

    @Before
    public void freshDrafts() throws ReflectiveOperationException {
        // the draft store is a static of the app: a new process opens it anew
        java.lang.reflect.Field f = MyDaoHelper.class.getDeclaredField("myDaoHelper");
        f.setAccessible(true);
        // A null target clears the static field, so drafts saved in earlier tests are not seen.
        f.set(null, null);
        System.setProperty("kf.location", "34.75,113.66,郑州市金水区花园路12号");
    }

    private List<JsonObject> rows(String table) {
        return app.server().getStore().table(table);
    }

    /** The seeded staff member's records in a table (other areas keep rows there too). */
    private long ours(String table) {
        // The seeded staff user is 8000; only his rows are counted, since other areas keep rows in
        // the same table.
        return rows(table).stream().filter(r -> Store.str(r, "USER_ID").equals("8000")).count();
    }


    /** Steps one by one, each named before its screen under -Dshow=true. */
    private void each(String... lines) throws Exception {
        for (String l : lines) {
            // Boolean.getBoolean reads the system property show, so the trace prints only when it
            // is set to true.
            if (Boolean.getBoolean("show")) System.out.println("> " + l);
            steps(l);
        }
    }


    /** Orders a quantity of the named product, found in the product picker (paging on as needed). */
    private void addProduct(String name, String quantity) throws Exception {
        steps("click add_new");
        // The search is started inside the dialog and settled, so the list holds the first page of
        // products.
        inDialog("imageView_sousuo").performClick();
        app.settle();
        AdapterView<?> products = (AdapterView<?>) inDialog("page_list");
        // Position 0 is skipped; the search begins at 1 and moves on until the product name
        // matches.
        int n = 1;
        while (!name.equals(((SalesSituation.SalesObject) products.getAdapter().getItem(n)).INVENTORY_NAME)) {
            // When n reaches the last position, the footer, its content is clicked to load the
            // next page, and the search goes on with the larger count.
            if (++n == products.getCount() - 1) {
                steps("row page_list " + n + " xlistview_footer_content");
            }
        }
        steps("item page_list " + n);
        ((TextView) inDialog("editText_shuliang")).setText(quantity);
        inDialog("textview_confirm").performClick();
        app.settle();
    }

    private int drafts(int pageType) {
        // Drafts are counted for page type 9 (meetings) or 10 (chat meetings), tab 1 and user
        // 8000.
        return MyDaoHelper.newInstance(context()).getWorksByPageType(pageType, 1, "8000").size();
    }

    private JsonObject row(String table, String id) {
        // byId returns null once a row is gone, which the delete tests check.
        return app.server().getStore().byId(table, id);
    }

    /** The dealers or records a list holds, in order. */
    private String listed(String list) {
        AdapterView<?> lv = (AdapterView<?>) app.findById(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Record rows give dealer and check status, dealer rows give the name, and any other
            // item, such as a header, is skipped.
            if (item instanceof MeetingRecord.MeetingRecordBean) {
                MeetingRecord.MeetingRecordBean b = (MeetingRecord.MeetingRecordBean) item;
                sb.append(b.DISTRIBUTOR_NAME).append('/').append(b.CHECK_NAME).append(';');
            } else if (item instanceof MeetingListBean.MettingCustomer) {
                sb.append(((MeetingListBean.MettingCustomer) item).NAME).append(';');
            }
        }
        return sb.toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void openMeetings() throws Exception {
        loginAs("sunlei", "123456");
        steps("click textview_work", "click textview_rcgz", "click meeting_brn", "wait");
    }

    /** Fills the three tabs of a new meeting for the dealer in row n, with one product. */
    private void fillMeeting(int n) throws Exception {
        // Row n's root view opens the new meeting for that dealer.
        steps("row listView " + n + " root");
        each("wait", "click imagePhoto", "click btn_take_photo", "camera", "wait",
                "click tab_text1", "click ll_tgh", "type edit_sznumber 3", "type edit_szname 王建国",
                "type edit_chnumber 25", "type edit_compere 张伟", "type edit_companyname 张伟、刘强",
                "type edit_meetingminutes 讲解育肥料", "click tab_text2", "wait",
                "type edit_customernumber 3", "type edit_Incrementalmaterial 6");
        // A single product with quantity 12 is added, which the submitted PRODUCTS array later
        // shows.
        addProduct("育肥猪浓缩料 552", "12");
    }

    @Test
    public void newMeetingIsSubmittedAndListed() throws Exception {
        openMeetings();
        fillMeeting(2);
        int before = rows("meetings").size();
        steps("click btn_commint", "wait");
        assertScreen(MeetingRecordActivity.class);
        // The new record is listed first, ahead of the seeded ones.
        assertTrue(listed("xListView").startsWith("郑州金水饲料站/未检查;博爱农牧经销店/未检查;"));
        // The new row is appended, so it sits at the index equal to the old size.
        JsonObject saved = rows("meetings").get(before);
        assertEquals("推广会", Store.str(saved, "MEETING_TYPE"));
        assertEquals("[{\"PRODUCT_ID\":\"8202\",\"INVENTORY_NAME\":\"育肥猪浓缩料 552\",\"ORDER_NUM\":\"12\",\"SPECIFICATIONS\":\"40\"}]",
                saved.get("PRODUCTS").toString());
    }

    @Test
    public void draftIsSavedOnceReopenedAndSubmittedThroughTheApproverPicker() throws Exception {
        openMeetings();
        fillMeeting(2);
        // Saving twice, with a change between, must keep a single draft.
        each("click btn_savelocal", "type edit_customernumber 4", "click btn_savelocal");
        assertEquals(1, drafts(9));
        each("click imageView_back", "click textView_right", "wait");
        each("item xListView 1", "wait", "click tab_text1");
        assertEquals("郑州金水饲料站", text("text_serverName"));
        each("type edit_compere 刘强", "click tab_text2", "click btn_savelocal");
        // Reopening the draft and saving it again still leaves only one draft.
        assertEquals(1, drafts(9));
        int before = rows("meetings").size();
        each("click btn_commint", "wait", "click text_right", "wait");
        // Submitting removes the draft and adds exactly one server row.
        assertEquals(0, drafts(9));
        assertEquals(before + 1, rows("meetings").size());
    }

    @Test
    public void dealersAreSortedFilteredByNameAndNarrowedByArea() throws Exception {
        openMeetings();
        // Dealers are listed in this order, and the filter and area choice narrow the same list.
        assertEquals("安阳丰收饲料经销部;博爱农牧经销店;郑州金水饲料站;中原兴旺饲料店;", listed("listView"));
        steps("type editText_name zz");
        assertEquals("郑州金水饲料站;", listed("listView"));
        // The name filter is cleared before the area is chosen, so only the area narrows the list.
        steps("type editText_name ", "click textView_location", "item list \"河南省\"", "item list \"郑州市\"", "item list \"金水区\"",
                "click button_confirmaddress", "wait");
        assertEquals("河南省郑州市金水区", text("textView_location"));
        assertEquals("安阳丰收饲料经销部;郑州金水饲料站;", listed("listView"));
    }

    @Test
    public void recordsPageSearchAndOpenWithEvaluations() throws Exception {
        openMeetings();
        steps("click textView_right", "wait");
        // The first page shows 12 rows; clicking the footer at row 11 loads one more.
        assertEquals(12, ((AdapterView<?>) app.findById("xListView")).getCount());
        steps("row xListView 11 xlistview_footer_content");
        assertEquals(13, ((AdapterView<?>) app.findById("xListView")).getCount());
        steps("type editText_name 郑州", "click imageView", "wait");
        // The search keeps only the one dealer's records, each checked.
        assertEquals("郑州金水饲料站/检查完成;郑州金水饲料站/检查完成;郑州金水饲料站/检查完成;", listed("xListView"));
        steps("item xListView 3", "wait");
        assertScreen(MeeTingReCordDetailActivity.class);
        steps("click tab_text2");
        assertTrue(app.show(), app.show().contains("李娜 | 会议组织有序，订货达标。"));
        // An opened record that has been checked shows its evaluations and no submit button.
        assertEquals(null, app.findById("btn_commint"));
    }

    @Test
    public void uncheckedRecordIsEditedResubmittedAndDeleted() throws Exception {
        openMeetings();
        steps("click textView_right", "wait", "item xListView 1", "wait");
        steps("click tab_text1", "type edit_compere 刘强", "click tab_text2", "type edit_Incrementalmaterial 9",
                "click btn_commint", "wait", "click text_right", "wait");
        assertEquals("会议提交成功", toast());
        assertEquals("刘强", Store.str(row("meetings", "8311"), "HOST"));
        assertEquals("9", Store.str(row("meetings", "8311"), "GIVE_FEED_NUM"));
        // The dealer ID is kept when the record is edited.
        assertEquals("8003", Store.str(row("meetings", "8311"), "DISTRIBUTOR_ID"));
        // A long press followed by confirming deletes the record, which then moves the next record
        // to the top.
        steps("click imageView_back", "longitem xListView 1", "click \"确定\"", "wait");
        assertEquals(null, row("meetings", "8311"));
        assertTrue(listed("xListView").startsWith("安阳丰收饲料经销部/检查中;"));
        // a new meeting's order tab starts empty, not with the record's figures
        steps("click imageView_back");
        steps("row listView 0 root");
        steps("wait", "click tab_text2");
        // A meeting opened after editing a record must not take over its order figures.
        assertEquals("", text("edit_Incrementalmaterial"));
    }

    /** A new chat meeting for the dealer in row n, up to its minutes. */
    private void fillChatMeeting(int n) throws Exception {
        loginAs("sunlei", "123456");
        steps("click textview_work", "click textview_rcgz", "click chatmeeting_btn", "wait");
        steps("row listView " + n + " root");
        each("wait", "click imagePhoto", "click btn_take_photo", "camera", "wait", "click tab_text1", "wait",
                "click tab_text2", "wait", "click tab_text3", "type edit_host 张伟", "type edit_name 张伟、王店长",
                "type edit_meetingjy 商定六月进货", "click agress_btn");
    }

    @Test
    public void newChatMeetingIsSubmittedAndListed() throws Exception {
        fillChatMeeting(1);
        each("click btn_commint", "wait");
        assertScreen(ChatMeetingRecordActivity.class);
        JsonObject saved = rows("negotiations").get(rows("negotiations").size() - 1);
        assertEquals("8003", Store.str(saved, "DISTRIBUTOR_ID"));
        // The agree button sets COOPERATION to 1.
        assertEquals(1, saved.get("COOPERATION").getAsInt());
        assertTrue(listed("xListView").startsWith("博爱农牧经销店/未检查;"));
    }

    /** The photos a chat meeting's grid shows (its hidden add tile not counted). */
    private int photos() {
        AdapterView<?> grid = (AdapterView<?>) app.findById("gridview");
        int n = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            // Only visible tiles are counted, so the hidden add tile is left out.
            n += grid.getAdapter().getView(i, null, grid).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void chatMeetingPhotoDeletedFromFiveIsTakenAgain() throws Exception {
        loginAs("sunlei", "123456");
        steps("click textview_work", "click textview_rcgz", "click chatmeeting_btn", "wait", "row listView 1 root", "wait");
        // Five photos fill the grid, and deleting one frees a place for another.
        for (int i = 0; i < 5; i++) {
            steps("click imagePhoto", "click btn_take_photo", "camera", "wait");
        }
        assertEquals(5, photos());
        steps("row gridview 1 del");
        assertEquals(4, photos());
        steps("click imagePhoto", "click btn_take_photo", "camera", "wait");
        assertEquals(5, photos());
    }

    @Test
    public void chatDraftIsSavedOnceAndSubmittedRecordsAreEditedAndDeleted() throws Exception {
        fillChatMeeting(1);
        // Saved twice with new minutes, one draft remains, holding the second text.
        each("click btn_savelocal", "type edit_meetingjy 商定七月进货", "click btn_savelocal");
        assertEquals(1, drafts(10));
        each("click imageView_back", "click textView_right", "wait");
        assertTrue(listed("xListView").startsWith("博爱农牧经销店/未提交;"));
        each("item xListView 1", "wait", "click tab_text3");
        assertEquals("商定七月进货", text("edit_meetingjy"));
        each("click imageView_back");
        int before = rows("negotiations").size();
        // The draft's send button on row 1 goes through the approver picker.
        steps("row xListView 1 send_btn");
        each("wait", "click text_right", "wait");
        assertEquals(0, drafts(10));
        JsonObject sent = rows("negotiations").get(before);
        assertEquals("商定七月进货", Store.str(sent, "MEETING_SUMMARY"));
        assertEquals(1, sent.get("COOPERATION").getAsInt());
        // The auditor field holds a single numeric ID.
        assertTrue(Store.str(sent, "AUDITOR_IDS").matches("\\d+"));
        // a record sent back by the checker is edited and sent again; one not yet checked is deleted
        assertTrue(listed("xListView").startsWith("博爱农牧经销店/未检查;中原兴旺饲料店/已退回;博爱农牧经销店/未检查;"));
        each("item xListView 2", "wait", "click tab_text3", "type edit_meetingjy 代理条件已谈妥", "click btn_commint", "wait");
        assertEquals("代理条件已谈妥", Store.str(row("negotiations", "8403"), "MEETING_SUMMARY"));
        assertScreen(ChatMeetingRecordActivity.class);
        // Record 8401 is deleted; the returned record now reads as unchecked after being sent
        // again.
        each("longitem xListView 3", "click \"确定\"", "wait");
        assertEquals(null, row("negotiations", "8401"));
        assertEquals("博爱农牧经销店/未检查;中原兴旺饲料店/未检查;郑州金水饲料站/检查完成;", listed("xListView"));
    }

    @Test
    public void appRefusesAMeetingWithARequiredFieldMissing() throws Exception {
        openMeetings();
        steps("row listView 2 root");
        int before = rows("meetings").size();
        each("wait", "click tab_text2", "click btn_commint");
        assertEquals("请先输入会议相关数据", toast());
        each("click tab_text1", "click tab_text2", "click btn_commint");
        assertEquals("请上传会议照片！", toast());
        each("click tab_text", "click imagePhoto", "click btn_take_photo", "camera", "wait", "click tab_text2", "click btn_commint");
        assertEquals("请输入实证户数量", toast());
        each("click tab_text1", "type edit_sznumber 3", "type edit_szname 王建国", "type edit_chnumber 25",
                "type edit_compere 张伟", "type edit_companyname 张伟", "type edit_meetingminutes 讲解",
                "click tab_text2", "type edit_customernumber 3", "click btn_commint");
        assertEquals("请输入赠料量", toast());
        assertEquals(before, rows("meetings").size());
        assertScreen(MeeTingDetailActivity.class);
    }

    @Test
    public void checkedRecordsCannotBeDeleted() throws Exception {
        openMeetings();
        // Long presses on checked records are refused with a toast, and the staff user's count
        // stays at 11.
        steps("click textView_right", "wait", "longitem xListView 2");
        assertEquals("该状态不允许删除!", toast());
        steps("longitem xListView 3");
        assertEquals("该状态不允许删除!", toast());
        assertEquals(11, ours("meetings"));
    }

    @Test
    public void approverPickForARecordIsNotTakenByTheListBeneath() throws Exception {
        openMeetings();
        fillMeeting(2);
        each("click btn_savelocal", "click imageView_back", "click textView_right", "wait");
        // the draft's submit is begun and the picker left without a choice
        steps("row xListView 1 send_btn", "back");
        each("item xListView 2", "wait", "click tab_text2", "click btn_commint", "wait", "click text_right", "wait");
        assertEquals("会议提交成功", toast());
        // Only the record edited from the list was submitted: no new row, and the draft is still
        // there.
        assertEquals(11, ours("meetings"));
        assertEquals(1, drafts(9));
    }

    @Test
    public void chatDraftStaysWhenTheServerRefusesIt() throws Exception {
        fillChatMeeting(1);
        each("click btn_savelocal", "click imageView_back", "click textView_right", "wait", "item xListView 1", "wait");
        // the dealer has meanwhile gone to another staff member
        row("distributors", "8003").addProperty("MARKETING_STAFF_ID", "1002");
        each("click tab_text3", "click btn_commint", "wait");
        assertEquals("洽谈会经销商不存在", toast());
        // After a refusal the draft stays on the phone.
        assertEquals(1, drafts(10));
    }

    @Test
    public void recreatedMeetingScreenStillShowsTheDealerOnItsMinutes() throws Exception {
        openMeetings();
        steps("row listView 2 root", "wait", "click tab_text1");
        // The activity is recreated, and the dealer name must survive on the minutes tab.
        app.recreate();
        steps("click tab_text1");
        assertEquals("郑州金水饲料站", text("text_serverName"));
    }

    @Test
    public void recreatedRecordKeepsItsMinutesFormFilledAndOpen() throws Exception {
        openMeetings();
        steps("click textView_right", "wait", "item xListView 1", "wait", "click tab_text1");
        app.recreate();
        // the screen adds new tabs over the restored ones; the first minutes form is the restored one
        assertEquals("博爱农牧经销店", text("text_serverName"));
        // The restored minutes form is still open for edits.
        assertTrue(app.findById("edit_compere").isEnabled());
    }
}
