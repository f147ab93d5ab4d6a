/*
 * Covers start-up and the session: the first-launch guide, the home banner from the server, the
 * update dialog, login with one or several companies, refused credentials, automatic login after a
 * restart, company switching and a session replaced by a login elsewhere. Results are read from
 * the screen and from AppContext's static state, and the test server's store is changed directly
 * to make the app react.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.activity.SplashActivity;
import com.evtemex.kf.activity.WelcomeActivity;
import com.evtemex.kf.activity.login.ChooseCompanyActivity;
import com.evtemex.kf.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, login, company choice and the session. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheHomeScreen() throws Exception {
        // launch starts as on a first install, so the guide comes first; paging to 3 and clicking
        // it leads home.
        app.launch();
        assertScreen(WelcomeActivity.class);
        steps("page welcome_viewpager 3", "click welcome_viewpager", "wait");
        assertScreen(MainActivity.class);
    }

    @Test
    public void laterStartShowsTheHomeScreenWithTheServersBanner() {
        // startAgain skips the guide and opens the home screen directly.
        startAgain();
        assertScreen(MainActivity.class);
        int banners = app.server().getStore().table("banners").size();
        assertTrue(banners > 0);
        ViewPager pager = firstPager(app.findById("ad_view"));
        // The pager may show fewer banners than the store holds, but never none and never more.
        assertTrue(pager.getAdapter().getCount() > 0 && pager.getAdapter().getCount() <= banners);
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() {
        // The stored version record is changed before start-up; the app must then show a dialog
        // containing the first line of its REMARK.
        app.server().getStore().record("appVersion").addProperty("ID", "99");
        startAgain();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertTrue(app.show().contains(app.server().getStore().record("appVersion").get("REMARK").getAsString().split("\n")[0]));
    }

    @Test
    public void userWithOneCompanyLogsIn() throws Exception {
        loginAs("zhang", "123456");
        assertEquals("丰禾饲料科技有限公司", text("textview_company"));
        assertTrue(AppContext.isLogin);
    }

    @Test
    public void userWithSeveralCompaniesChoosesOne() throws Exception {
        startAgain();
        steps("click textview_kaoqin", "type editText_username li", "type editText_pwd 123456", "click button_login", "wait");
        assertScreen(ChooseCompanyActivity.class);
        // Confirming before a company is chosen gives a toast and keeps the choice screen open.
        steps("click button_confirm");
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
        assertScreen(ChooseCompanyActivity.class);
        // Row 2 of the list is the company with id 102.
        steps("click layout_company", "item xListView 2", "click button_confirm", "wait");
        assertScreen(MainActivity.class);
        assertEquals("丰禾牧业（山东）有限公司", text("textview_company"));
        assertEquals("102", AppContext.getCompanyId());
    }

    @Test
    public void loginIsRefusedForEmptyFieldsAndAWrongPassword() throws Exception {
        startAgain();
        steps("click textview_kaoqin", "click button_login");
        assertEquals("账号或密码不能为空", text("textView_warn"));
        steps("click textView_confirm", "type editText_username zhang", "type editText_pwd 654321", "click button_login", "wait");
        assertScreen(LoginActivity.class);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppContext.isLogin);
    }

    @Test
    public void restartAfterALoginLogsInAgainByItself() throws Exception {
        loginAs("zhang", "123456");
        String firstToken = AppContext.getToken();
        // A restart passes through the splash screen; after the wait the app logs in by itself
        // with a new token, the latest one the store issued for user 1001.
        steps("restart");
        assertScreen(SplashActivity.class);
        steps("wait 2");
        assertScreen(MainActivity.class);
        assertTrue(AppContext.isLogin);
        assertEquals("丰禾饲料科技有限公司", text("textview_company"));
        assertNotEquals(firstToken, AppContext.getToken());
        assertEquals(app.server().getStore().latestToken("1001"), AppContext.getToken());
    }

    @Test
    public void companyBarSwitchesTheCompany() throws Exception {
        startAgain();
        steps("click textview_kaoqin", "type editText_username li", "type editText_pwd 123456", "click button_login", "wait",
                "click layout_company", "item xListView 1", "click button_confirm", "wait");
        assertEquals("101", AppContext.getCompanyId());
        // The company bar opens the same list, and picking a row switches at once without a
        // confirm.
        steps("click layout_company", "wait");
        View list = app.findById("xListView");
        assertTrue(list != null);
        steps("item xListView 2");
        assertEquals("丰禾牧业（山东）有限公司", text("textview_company"));
        assertEquals("102", AppContext.getCompanyId());
    }

    @Test
    public void aLoginElsewhereSendsTheFirstSessionBackToTheLoginScreen() throws Exception {
        loginAs("zhang", "123456");
        // Issuing a new token makes the app's token stale; the next server call, from the message
        // icon, returns to login and clears the company id.
        app.server().getStore().issueToken("1001");
        steps("click imageview_message", "wait");
        assertScreen(LoginActivity.class);
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppContext.getCompanyId());
    }

    /**
     * Depth-first search for the first ViewPager in the tree below v; null if there is none.
     */
    private static ViewPager firstPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = firstPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
