/*
 * Walks the personal centre through scripted steps: each link out of the user centre, logout, the
 * settings version check, about us and suggestions. It also covers changing phone and password,
 * resetting a forgotten password, the messages page and the area picker. Texted codes are read
 * back from the server store's validateCodes table, so a test can type the right code, or a wrong
 * one made by prefixing 0. Assertions look at visible text, the latest toast, saved preferences
 * and store rows. AreaTest supplies the store, toast and list-size helpers.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.activity.breedknowledge.KnowledgeInfoActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.activity.information.InformationDetailActivity;
import com.evtemex.kf.activity.login.ForgetPasswordActivity;
import com.evtemex.kf.activity.login.LoginActivity;
import com.evtemex.kf.activity.marketingknowledge.MarketingKnowledgeActivity;
import com.evtemex.kf.activity.personal.AboutusActivity;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.activity.personal.SettingActivity;
import com.evtemex.kf.activity.personal.SuggestActivity;
import com.evtemex.kf.activity.personal.UserCenterActivity;
import com.evtemex.kf.activity.personal.UserInfoActivity;
import com.evtemex.kf.server.Store;
import com.evtemex.kf.util.SharedPreUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Personal centre, settings, about us, suggestions, phone and passwords, messages, the area picker. */
public class PersonalTest extends AreaTest {

    private String code(String phone) throws Exception {
        // The wait lets the request that sends the code finish, so the store holds a row for the
        // phone before its first match is read.
        steps("wait");
        return Store.str(store().first("validateCodes", "PHONE", phone), "CODE");
    }

    private void openUserCentre(String user, String password) throws Exception {
        loginAs(user, password);
        // From the main screen, left_back leads to the user centre.
        steps("click left_back");
        assertScreen(UserCenterActivity.class);
    }

    private void open(String link, Class<? extends Activity> screen, String back) throws Exception {
        // Each link opens its screen, and the given back control must return to the user centre so
        // the next link can be tried.
        steps("click " + link, "wait");
        assertScreen(screen);
        steps("click " + back);
        assertScreen(UserCenterActivity.class);
    }

    @Test
    public void userCentreOpensEachLinkAndLogsOut() throws Exception {
        openUserCentre("zhang", "123456");
        assertEquals("张伟", text("tv_user_name"));
        open("imageView_right", SettingActivity.class, "left_back");
        open("center_msg", InformationActivity.class, "imageView_back");
        open("center_zhishi", KnowledgeInfoActivity.class, "imageView_back");
        open("center_marketing", MarketingKnowledgeActivity.class, "imageView_back");
        open("center_suggest", SuggestActivity.class, "left_back");
        open("center_aboutus", AboutusActivity.class, "left_back");
        open("iv_user_head", UserInfoActivity.class, "left_back");
        // Logging out returns to the main screen with no company shown and clears the saved
        // password, so attendance then asks for a login.
        steps("click tv_loginout", "wait");
        assertScreen(MainActivity.class);
        assertNull(app.findById("textview_company"));
        assertEquals("", SharedPreUtils.getSharedStr(context(), "password"));
        steps("click textview_kaoqin");
        assertScreen(LoginActivity.class);
    }

    @Test
    public void settingsShowTheVersionAndOfferANewerOne() throws Exception {
        openUserCentre("zhang", "123456");
        steps("click imageView_right", "wait", "click setting_update");
        assertEquals("当前版本号 v1.0", text("setting_version"));
        assertEquals("", text("setting_new"));
        assertEquals("当前已是最新版本", toast());
        // The stored appVersion record is raised to ID 2, version 1.1; reopening settings must
        // then offer it.
        JsonObject version = store().record("appVersion");
        version.addProperty("ID", "2");
        version.addProperty("VERSION", "1.1");
        steps("click left_back", "click imageView_right", "wait");
        assertEquals("最新版本 v1.1", text("setting_new"));
        steps("click setting_update");
        assertTrue(app.show(), app.show().contains("发现新版本"));
    }

    @Test
    public void aboutUsShowsTheCompanyPage() throws Exception {
        openUserCentre("zhang", "123456");
        steps("click center_aboutus", "wait");
        assertTrue(app.show(), text("textView_content").startsWith("丰禾饲料科技有限公司成立于2006年"));
    }

    @Test
    public void suggestionReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        openUserCentre("zhang", "123456");
        // With a type chosen but no text the submit is refused. Then a second type and a
        // description are sent, giving one questions row with QUESTION_TYPE 3, FEEDBACK_TYPE 101
        // and the text.
        steps("click center_suggest", "click quality", "click submit", "wait");
        assertEquals("请输入问题描述", toast());
        steps("click service", "type suggest_edit 价格偏高", "click submit", "wait");
        List<JsonObject> kept = store().where("questions", "QUESTION_TYPE", "3");
        assertEquals(1, kept.size());
        assertEquals("101", Store.str(kept.get(0), "FEEDBACK_TYPE"));
        assertEquals("价格偏高", Store.str(kept.get(0), "QUESTION_CONTENT"));
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void userInfoChangesThePhoneAndThePassword() throws Exception {
        openUserCentre("zhang", "123456");
        steps("click iv_user_head", "wait");
        assertEquals("13803711001", text("user_phone"));
        steps("click rl_user_phone", "type user_phone 13900001111", "click user_check");
        // The code requested for the new number is read from the store and typed with the current
        // password to change the phone.
        steps("type user_checkma " + code("13900001111"), "type user_password 123456", "click update_phone_submit",
                "wait", "click left_back", "wait");
        assertEquals("13900001111", text("user_phone"));

        steps("click rl_user_reset", "type user_password 111111", "type new_user_password 654321",
                "type confirm_user_password 654321", "click user_reset_submit", "wait");
        // A wrong old password is refused. With the right one the change succeeds, the saved
        // auto-login password becomes the new one, and the final login uses it.
        assertEquals("原密码错误", toast());
        steps("type user_password 123456", "click user_reset_submit", "wait");
        assertEquals("密码修改成功", toast());
        assertEquals("the next auto-login's password", "654321", SharedPreUtils.getSharedStr(context(), "password"));
        steps("click left_back", "click left_back", "click tv_loginout", "wait");
        loginAs("zhang", "654321");
    }

    @Test
    public void forgottenPasswordIsResetWithTheServersCode() throws Exception {
        startAgain();
        steps("click textview_kaoqin", "click textView_forgetpwd", "type editText_phone 13803711001", "click btn_time");
        assertScreen(ForgetPasswordActivity.class);
        String code = code("13803711001");
        // Prefixing 0 gives a code that differs from the texted one and is refused; a mismatched
        // repeat is refused next. Back dismisses the message between tries.
        steps("type editText_validate 0" + code, "type editText_newpwd abc123", "type editText_repwd abc123",
                "click button_modify");
        assertTrue(app.show(), app.show().contains("验证码错误"));
        steps("back", "type editText_validate " + code, "type editText_repwd abc124", "click button_modify");
        assertTrue(app.show(), app.show().contains("两次输入密码不一致"));
        steps("back", "type editText_repwd abc123", "click button_modify", "wait");
        assertTrue(app.show(), app.show().contains("修改成功，请重新登录"));
        // Real time must pass before the app moves on after the success message; the following
        // wait then lets that run.
        Thread.sleep(2500);
        steps("wait");
        assertScreen(LoginActivity.class);
        steps("type editText_username zhang", "type editText_pwd abc123", "click button_login", "wait");
        assertScreen(MainActivity.class);
    }

    @Test
    public void formsRefuseIncompleteInputThemselves() throws Exception {
        openUserCentre("zhang", "123456");
        steps("click center_suggest", "type suggest_edit 价格偏高", "click submit", "wait", "click left_back");
        // Each form refuses on its own: no feedback type, unmatched new passwords, a wrong code.
        // Afterwards user 1001 keeps the old password and phone, and no suggestion is stored.
        assertEquals("请至少选择一种反馈类型", toast());
        steps("click iv_user_head", "wait", "click rl_user_reset", "type user_password 123456",
                "type new_user_password 654321", "type confirm_user_password 654320", "click user_reset_submit", "wait");
        assertEquals("两次输入的密码不同，请重新输入", toast());
        steps("click left_back", "click rl_user_phone", "type user_phone 13900001111", "click user_check");
        steps("type user_checkma 0" + code("13900001111"), "type user_password 123456", "click update_phone_submit", "wait");
        assertEquals("短信验证码错误,请重新输入", toast());
        JsonObject zhang = store().byId("users", "1001");
        assertEquals("123456", Store.str(zhang, "PASSWORD"));
        assertEquals("13803711001", Store.str(zhang, "PHONE"));
        assertTrue(store().where("questions", "QUESTION_TYPE", "3").isEmpty());
    }

    @Test
    public void phoneStaysWithoutATextedCode() throws Exception {
        openUserCentre("zhang", "123456");
        // No code is requested, so none exists for the number and the change is refused.
        steps("click iv_user_head", "wait", "click rl_user_phone", "type user_phone 13900001111", "type user_checkma 1",
                "type user_password 123456", "click update_phone_submit", "wait");
        assertEquals("短信验证码错误,请重新输入", toast());
        assertEquals("13803711001", Store.str(store().byId("users", "1001"), "PHONE"));
        steps("click left_back", "wait");
        assertEquals("13803711001", text("user_phone"));
    }

    private void loginAsLiInCompany101() throws Exception {
        startAgain();
        // li's login passes through the company list, where entry 1 is chosen before the main
        // screen opens.
        steps("click textview_kaoqin", "type editText_username li", "type editText_pwd 123456", "click button_login",
                "wait", "click layout_company", "item xListView 1", "click button_confirm", "wait");
        assertScreen(MainActivity.class);
    }

    @Test
    public void messagesPageOpenMarkReadAndDelete() throws Exception {
        loginAsLiInCompany101();
        assertNotNull("red dot", app.findById("imageView_remind"));
        steps("click imageview_message", "wait");
        // Twelve rows on the first page, 13 after pulling up for more.
        assertEquals(12, rows("xListView"));
        steps("pull xListView up", "wait");
        assertEquals(13, rows("xListView"));

        steps("item xListView 1", "wait");
        assertScreen(InformationDetailActivity.class);
        assertEquals("日报审核提醒", text("textView_title"));
        // Opening message 14 records li, user 1002, in its READ_BY list.
        assertTrue(Store.contains(store().byId("messages", "14"), "READ_BY", "1002"));

        // In edit mode textview_read is used, then row 2, message 13, is selected and deleted:
        // DELETED_BY gains 1002, and the list drops back to 12.
        steps("click imageView_back", "click textview_right", "click textview_read", "wait");
        steps("row xListView 2 imageView_isselected", "click textview_delete", "wait");
        assertTrue(Store.contains(store().byId("messages", "13"), "DELETED_BY", "1002"));
        assertEquals(12, rows("xListView"));
        steps("click imageView_back", "wait");
        // With the messages read, the red dot is gone on return.
        assertNull("red dot", app.findById("imageView_remind"));
    }

    @Test
    public void leavingEditModeDropsTheChoice() throws Exception {
        loginAs("zhang", "123456");
        steps("click imageview_message", "wait", "click textview_right");
        // Selecting a row and then leaving and re-entering edit mode drops the selection. Delete
        // with nothing chosen is then refused, and message 4 stays undeleted.
        steps("row xListView 1 imageView_isselected", "click textview_right", "click textview_right", "click textview_delete", "wait");
        assertEquals("请选择消息", toast());
        assertEquals(7, rows("xListView"));
        assertTrue(store().byId("messages", "4").getAsJsonArray("DELETED_BY").isEmpty());
    }

    @Test
    public void areaPickerHandsTheAddressToTheScreenThatOpenedIt() throws Exception {
        loginAs("zhang", "123456");
        steps("click textview_fwzxlcx", "wait", "click textView_location");
        assertScreen(AreaActivity.class);
        // Three entries at the first level, and one after picking entry 1 twice. Going back one
        // level and picking 0 then 1 hands the joined address to the opening screen.
        assertEquals(3, rows("list"));
        steps("item list 1", "item list 1");
        assertEquals(1, rows("list"));
        steps("click left_back", "item list 0", "item list 1");
        assertEquals("河南省郑州市金水区", text("textView_location"));
    }
}

/** Helpers of these tests. */
abstract class AreaTest extends AppTestBase {

    protected Store store() {
        return app.server().getStore();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The id is looked up on the current screen and cast, so it must name an AdapterView there.
     */
    protected AdapterView<?> list(String id) {
        return (AdapterView<?>) app.findById(id);
    }

    protected int rows(String list) {
        return list(list).getAdapter().getCount();
    }
}
