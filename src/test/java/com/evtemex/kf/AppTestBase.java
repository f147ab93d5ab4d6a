/*
 * Gives each Robolectric test a freshly started app. Static state is reset, an AppDriver is built
 * before the test and stopped after it, and subclasses drive it with text steps such as "click id"
 * or "type id text". The helpers build on each other: startAgain stores the preferences that skip
 * the guide and then launches, and loginAs follows it through the login screen. The assertions
 * read the driver's screen dump from show(). Output reaches standard out only when the show
 * property is true.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.start.AppDriver;
import com.evtemex.kf.util.VersionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Runs the app as the start command does (stub back end, launcher activity, activities followed) for
 * one test. Set -Dshow=true to see each screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppDriver app;

    @Before
    public void startApp() throws IOException {
        resetStatics();
        // Without -Dshow=true the driver writes into a stream that discards everything, so tests
        // run quietly.
        PrintStream out = Boolean.getBoolean("show") ? System.out : new PrintStream(OutputStream.nullOutputStream());
        app = new AppDriver(out);
    }

    /** A new process starts logged out; statics of the app outlive one test in this JVM. */
    private static void resetStatics() {
        // This runs before the driver exists, so the driver starts with the logged-out state of a
        // new process.
        AppDriver.newProcess();
        // Tests that need a position set this property; clearing it keeps one test's position out
        // of the next test.
        System.clearProperty("kf.location");
    }

    @After
    public void stopApp() {
        app.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A later start: the guide was seen by this version, so the splash leads to MainActivity. */
    protected Activity startAgain() {
        // commit writes synchronously, so the launch below already reads the stored flag and
        // version code.
        context().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirst", true)
                .putInt("versionCode", VersionUtil.getVersionCode(context())).commit();
        app.launch();
        // Gives the splash time to hand over before current() is read.
        app.waitFor(java.time.Duration.ofSeconds(2));
        return app.current();
    }

    /** A later start, then a login through the attendance tile; ends on MainActivity. */
    protected Activity loginAs(String user, String password) throws IOException {
        startAgain();
        steps("click textview_kaoqin", "type editText_username " + user, "type editText_pwd " + password,
                "click button_login", "wait");
        assertScreen(MainActivity.class);
        return app.current();
    }

    /** Runs start-command steps in order. */
    protected void steps(String... lines) throws IOException {
        for (String line : lines) {
            // step answers false for a line it does not know. Failing at once names the bad line
            // instead of letting a later assertion fail.
            if (!app.step(line)) {
                throw new IllegalArgumentException("unknown step " + line);
            }
        }
        if (Boolean.getBoolean("show")) {
            System.out.print(app.show());
        }
    }

    protected void assertScreen(Class<? extends Activity> screen) {
        // The screen dump is the failure message, so a wrong screen shows what was on it.
        assertEquals(app.show(), screen, app.current().getClass());
    }

    /** The text of the visible view with that id name. */
    protected String text(String id) {
        View v = app.findById(id);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no visible text " + id + " in\n" + app.show());
        }
        return ((TextView) v).getText().toString();
    }

    protected void assertShows(String... texts) {
        String screen = app.show();
        for (String t : texts) {
            assertTrue(t + " not in\n" + screen, screen.contains(t));
        }
    }

    protected void assertHides(String... texts) {
        String screen = app.show();
        for (String t : texts) {
            assertFalse(t + " in\n" + screen, screen.contains(t));
        }
    }

    /** A view of any showing dialog, newest first (one under the top dialog too, which the steps do not reach). */
    protected View inDialog(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search walks from the end of the shown list, so the newest dialog is searched first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // A dialog in the list that is no longer showing is skipped.
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(AppDriver.idOf(id)) : null;
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no open dialog with " + id);
    }
}
