package com.evtemex.kf;

import static org.junit.Assert.assertEquals;

import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.activity.WelcomeActivity;

import org.junit.Test;

/** Start-up and login (issue 3). */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheHomeScreen() throws Exception {
        app.launch();
        assertScreen(WelcomeActivity.class);
        steps("page welcome_viewpager 3", "click welcome_viewpager", "wait");
        assertScreen(MainActivity.class);
    }

    @Test
    public void userWithOneCompanyLogsIn() throws Exception {
        loginAs("zhang", "123456");
        assertEquals("丰禾饲料科技有限公司", text("textview_company"));
    }
}
