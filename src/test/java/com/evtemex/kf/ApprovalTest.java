/*
 * Drives the approver's screens end to end against the stub store. Each test logs in as an
 * approver, opens the approvals menu and decides items. It then checks three places: the menu's
 * count badges, the pending and done lists, and the STATUS stored for the application. Several
 * tests then log in as the applicant to see the outcome from that side. The leave helpers and the
 * store come from LeaveTest, and login switches users within one test by going back to
 * MainActivity and logging out first.
 */
package com.evtemex.kf;

import static com.evtemex.kf.LeaveTest.TODAY;
import static com.evtemex.kf.LeaveTest.pendingLeave;
import static com.evtemex.kf.LeaveTest.rows;
import static com.evtemex.kf.LeaveTest.store;
import static com.evtemex.kf.LeaveTest.tapRow;
import static org.junit.Assert.assertEquals;

import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.activity.attendance.ApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.BackApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.BackPendingApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.CustomerAddressApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.LeaveApplyActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.PendingApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveApprovaledDetailActivity;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The approver's side: the approvals menu, its counts, the lists, the audit. */
public class ApprovalTest extends AppTestBase {

    /**
     * Badge ids in menu order. The tests bear out that the first counts leaves, the second
     * retroactive sign-ins, the third cancellations, the fourth the layout_khsp items and the
     * fifth the layout_gysp items.
     */
    private static final String[] COUNTS = {"textview_num_qj", "textview_num_bq", "textview_num_xj", "textview_num_kh", "textview_num_gy"};

    /** Logs out from the personal centre, if someone is logged in, and logs the user in. */
    private void login(String user) throws Exception {
        // AppContext.isLogin is static and is false after AppTestBase resets statics, so the first
        // call does a plain login.
        if (!AppContext.isLogin) {
            loginAs(user, "123456");
            return;
        }
        // The logout item is reached from MainActivity, so back is pressed on every screen above
        // it first.
        while (!(app.current() instanceof MainActivity)) {
            steps("click imageView_back");
        }
        // After logout the login path of loginAs is replayed, now as the other user.
        steps("click left_back", "click tv_loginout", "click textview_kaoqin", "type editText_username " + user,
                "type editText_pwd 123456", "click button_login", "wait");
        assertScreen(MainActivity.class);
    }

    private void approvals(String user) throws Exception {
        login(user);
        steps("click textview_work", "click textview_gzsp", "wait");
    }

    private String counts() {
        StringBuilder sb = new StringBuilder();
        for (String id : COUNTS) {
            sb.append(text(id)).append(' ');
        }
        // Every count is followed by a space and trim drops the last one, so five badges of 1 give
        // "1 1 1 1 1".
        return sb.toString().trim();
    }

    private void decide(String button) throws Exception {
        // textview_right opens the decision choices and the button names one of them:
        // textView_agree, textView_notagree or textView_bohui.
        steps("click textview_right", "click " + button, "wait");
    }

    private String status(String id) {
        // STATUS is read straight from the stub store, so the stored outcome is checked apart from
        // the screens. In these tests 2 follows an agreement, 3 a refusal, 0 a sending back and 1
        // the first of two levels.
        return Store.str(store(app).byId("applies", id), "STATUS");
    }

    // ---- job 5

    @Test
    public void anAgreedLeaveMovesToDoneAndTheApplicantSeesIt() throws Exception {
        // The new pending leave's ID is kept so its STATUS can be read after the decision.
        String id = Store.str(pendingLeave(app), "ID");
        approvals("wang");
        // wang starts with one pending item of every kind.
        assertEquals("1 1 1 1 1", counts());
        steps("click layout_qjsp");
        assertEquals(List.of("张伟 | " + TODAY + "日申请"), rows(app, "xListView"));
        tapRow(app, "xListView", 0);
        assertScreen(PendingApprovalDetailActivity.class);
        assertEquals("体检", text("textview_reason"));
        // On the detail page the list is the audit trail: the approver, and that nothing was
        // decided yet.
        assertEquals(List.of("王强 | 尚未处理"), rows(app, "xListView"));
        decide("textView_agree");
        // After the decision the app is back on the pending list, which is now empty.
        assertEquals(List.of(), rows(app, "xListView"));
        steps("click tab_yishenpi");
        assertEquals("张伟 | " + TODAY + "日申请 | 同意", rows(app, "xListView").get(0));
        tapRow(app, "xListView", 0);
        assertScreen(ApprovalDetailActivity.class);
        assertEquals("审批通过", text("textView_agreetype"));
        steps("click imageView_back", "click imageView_back");
        // Only the leave badge dropped.
        assertEquals("0 1 1 1 1", counts());
        assertEquals("2", status(id));

        login("zhang");
        steps("click textview_kaoqin", "click textview_qingjia", "click layout_jilu", "wait", "click tab_yishenpi");
        // The applicant's done tab shows the same application as approved.
        assertEquals(TODAY + "日申请 | 审批通过", rows(app, "xListView").get(0));
    }

    @Test
    public void aRefusedLeaveIsDoneAndOneSentBackIsTheApplicantsToEditAgain() throws Exception {
        // Row 0 is the newer of the two leaves. The first decision, sending back, therefore hits
        // the second leave created, and the refusal then hits the first.
        String refused = Store.str(pendingLeave(app), "ID");
        String back = Store.str(pendingLeave(app), "ID");
        approvals("wang");
        steps("click layout_qjsp");
        tapRow(app, "xListView", 0);
        decide("textView_bohui");
        tapRow(app, "xListView", 0);
        decide("textView_notagree");
        // 3 is the refusal; 0 is the sent-back leave, which is back in the applicant's hands.
        assertEquals("3", status(refused));
        assertEquals("0", status(back));
        steps("click tab_yishenpi");
        // The done tab lists the sent-back leave without a result, then the refused one, then
        // older seeded leaves.
        assertEquals(List.of("张伟 | " + TODAY + "日申请", "张伟 | " + TODAY + "日申请 | 不同意", "张伟 | 2026-11-20日申请 | 不同意",
                "张伟 | 2026-11-02日申请 | 同意"), rows(app, "xListView"));

        login("zhang");
        steps("click textview_kaoqin", "click textview_qingjia", "click layout_jilu", "wait");
        // The applicant sees the sent-back leave with no current approver.
        assertEquals(List.of(TODAY + "日申请 | 当前审批人 无"), rows(app, "xListView"));
        tapRow(app, "xListView", 0);
        assertScreen(LeaveRecordDetailNActivity.class);
        // The regex removes the middle field of digits, colons, spaces and dashes, so "王强 |
        // 2026-11-20 10:00:00 | 驳回" becomes "王强 | 驳回".
        assertEquals("王强 | 驳回", rows(app, "xListView").get(0).replaceAll(" \\| [0-9: -]+ \\|", " |"));
        // The applicant resubmits through the approver picker, and the first auditor's result
        // returns to 0, so the leave is wang's to decide again.
        LeaveTest.openPicker(this, "textview_commit");
        steps("click text_right", "wait");
        assertEquals("back to wang", "0", Store.str(store(app).byId("applies", back).getAsJsonArray("AUDITORS").get(0).getAsJsonObject(), "AUDITOR_RESULT"));
    }

    @Test
    public void aCancellationIsApprovedAndTheApplicantSeesIt() throws Exception {
        approvals("wang");
        steps("click layout_xjsp");
        // One cancellation is pending for wang.
        assertEquals(List.of("张伟 | 2026-11-05日申请"), rows(app, "xListView"));
        tapRow(app, "xListView", 0);
        assertScreen(BackPendingApprovalDetailActivity.class);
        assertEquals("事情提前办完，下午回岗", text("textview_reason"));
        decide("textView_agree");
        steps("click tab_yishenpi");
        tapRow(app, "xListView", 0);
        assertScreen(BackApprovalDetailActivity.class);
        assertEquals("审批通过", text("textView_agreetype"));

        login("zhang");
        steps("click textview_kaoqin", "click textview_qingjia", "click layout_jilu_xj", "wait", "click tab_yishenpi");
        assertEquals(List.of("2026-11-05日申请 | 审批通过"), rows(app, "xListView"));
        tapRow(app, "xListView", 0);
        // The applicant's record detail shows the same approval.
        assertEquals("审批通过", text("textView_agreetype"));
    }

    @Test
    public void aRetroactiveSignInWaitsForBothLevels() throws Exception {
        // Before wang agrees, the second-level approver zhao sees nothing pending at all.
        approvals("zhao");
        assertEquals("0 0 0 0 0", counts());
        approvals("wang");
        steps("click layout_bqsp");
        tapRow(app, "xListView", 0);
        assertScreen(RetroactiveApprovalDetailActivity.class);
        assertEquals("上午上班 上午下班", text("textview_kaoqindian").trim());
        decide("textView_agree");
        // STATUS 1 after the first level means still in progress, which the done tab shows as 审批中.
        assertEquals("1", status("6103"));
        steps("click tab_yishenpi");
        tapRow(app, "xListView", 0);
        assertScreen(RetroactiveApprovaledDetailActivity.class);
        assertEquals("审批中", text("textView_agreetype"));

        approvals("zhao");
        // Once wang agreed, the item reaches zhao under the second badge.
        assertEquals("0 1 0 0 0", counts());
        steps("click layout_bqsp");
        tapRow(app, "xListView", 0);
        // The trail now starts with wang's agreement; the time is removed as in the leave test.
        assertEquals("王强 | 同意", rows(app, "xListView").get(0).replaceAll(" \\| [0-9: -]+ \\|", " |"));
        decide("textView_agree");
        // After the second level the status becomes 2.
        assertEquals("2", status("6103"));
    }

    // ---- job 6

    @Test
    public void addressChangesAreAgreedAndRefused() throws Exception {
        approvals("wang");
        steps("click layout_khsp");
        tapRow(app, "xListView", 0);
        assertScreen(CustomerAddressApprovalDetailActivity.class);
        assertEquals("河南省郑州市金水区杨金路 18 号", text("textview_address"));
        assertEquals("使用客户", text("textview_usetype"));
        decide("textView_agree");
        steps("click tab_yishenpi");
        // The agreed item is listed with an earlier seeded one.
        assertEquals(List.of("张伟 | 2026-11-15日申请 | 同意", "张伟 | 2026-12-03日申请 | 同意"), rows(app, "xListView"));
        steps("click imageView_back", "click layout_gysp");
        tapRow(app, "xListView", 0);
        assertEquals("经销商", text("textview_distributorType"));
        decide("textView_notagree");
        steps("click tab_yishenpi");
        assertEquals(List.of("张伟 | 2026-12-04日申请 | 不同意"), rows(app, "xListView"));
        steps("click imageView_back");
        // Both decided items left the fourth and fifth badges; the retroactive and cancellation
        // items still count 1.
        assertEquals("0 1 1 0 0", counts());
        // 6104 was agreed and gives 2; 6105 was refused and gives 3.
        assertEquals("2 3", status("6104") + " " + status("6105"));
    }

    // ---- the picker

    @Test
    public void withoutAnApprovalFlowThePickerSendsNothing() throws Exception {
        // With no approval flows in the store, the submit from the picker must fail.
        store(app).table("auditFlows").clear();
        loginAs("zhang", "123456");
        steps("click textview_kaoqin", "click textview_qingjia", "click layout_shenqing", "click textview_shijia",
                "click textview_eight", "click textview_fifty", "type edittext_shiyou 家中有事", "click textview_right");
        assertScreen(SelectApproversActivity.class);
        // The count is taken before submitting, to show that no application was stored.
        int before = store(app).table("applies").size();
        steps("click text_right", "wait");
        assertEquals("未设置审批流程，请联系管理员", ShadowToast.getTextOfLatestToast());
        steps("click left_back");
        // Back from the picker returns to the filled-in form.
        assertScreen(LeaveApplyActivity.class);
        assertEquals(before, store(app).table("applies").size());
    }
}
