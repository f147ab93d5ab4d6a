/*
 * Runs the app under Robolectric for tests and a step interpreter: the constructor reroutes the
 * app's HTTP client and starts the stub server, `launch` opens the launcher screen, and `step`
 * turns lines such as "click id" or "wait 5" into touches on the topmost window. The activity
 * stack is kept here as a list of controllers; `follow` moves started intents onto it and takes
 * finished activities off, handing results back to the screen below. `settle` loops the main
 * looper, `follow` and the count of unanswered calls until nothing changes, and every step ends
 * with it. Views are found in the topmost root only (popup, then dialog, then the activity), and
 * `show` prints all roots as text.
 */
package com.evtemex.kf.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.http.URLs;
import com.evtemex.kf.server.StubServer;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app under Robolectric as a phone would: the stub back end, the launcher activity, every
 * activity the app starts followed as the current screen, and the steps of the start command.
 */
public class AppDriver {
    /**
     * Top of the stack is the last entry; `current` reads it and `open` and `follow` keep it in
     * start order.
     */
    private final StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;
    /**
     * Calls handed to the HTTP pool and not yet finished, counted by the pool built in
     * `countCalls`.
     */
    private final AtomicInteger inFlight = new AtomicInteger();
    /**
     * A camera intent held until the `camera` step answers it, and the screen that asked, which
     * gets the result even if another screen is on top by then.
     */
    private Intent pendingCapture;
    private Activity captureRequester;

    public AppDriver(PrintStream out) throws IOException {
        this.out = out;
        // The client is rerouted before any call is made, so every call of the run is counted.
        countCalls();
        server = new StubServer().start();
        URLs.SERVER_URL = server.getBaseUrl();
        URLs.IMAGE_URL = server.getImageUrl();
    }

    public StubServer server() {
        return server;
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        // Robolectric may resolve no launcher activity, so the manifest file is read instead.
        String name = found.isEmpty() ? launcherFromManifest() : found.get(0).activityInfo.name;
        main.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        open(main);
        settle();
        return current();
    }

    private static String launcherFromManifest() {
        try {
            String xml = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
            // The nearest `<activity` before the LAUNCHER category owns it; 14 is the length of
            // `android:name="`, so `n` points at the class name.
            int at = xml.indexOf("android.intent.category.LAUNCHER");
            int start = xml.lastIndexOf("<activity", at);
            int n = xml.indexOf("android:name=\"", start) + 14;
            String cls = xml.substring(n, xml.indexOf('"', n));
            // A name starting with a dot is relative to the app's package.
            return cls.startsWith(".") ? "com.evtemex.kf" + cls : cls;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The screen on top is recreated from its saved state, as the system does when it restores it. */
    public void recreate() {
        // Throws IndexOutOfBoundsException when no activity is open.
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    public void stop() {
        closeAll();
        // let the calls in flight end here, so none is left to a later run's client
        for (int i = 0; i < 250 && httpBusy(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        server.stop();
    }

    /**
     * Ends the app's process and starts it again from the launcher: the activities go down, the
     * application's statics start over and its onCreate runs again; preferences, database and server stay.
     */
    public Activity restart() {
        closeAll();
        // A toast from the old process would otherwise still be the latest one read by tests.
        ShadowToast.reset();
        newProcess();
        ((AppContext) RuntimeEnvironment.getApplication()).onCreate();
        return launch();
    }

    /** The application's statics as a new process has them. */
    public static void newProcess() {
        AppContext.isLogin = false;
        AppContext.POST = AppContext.USER_CODE = AppContext.USERNAME = "";
        AppContext.DEPARTMENT = AppContext.REALNAME = "";
        AppContext.token = AppContext.userId = AppContext.companyId = "";
        AppContext.company = AppContext.address = AppContext.locationTime = "";
        // Double.MIN_VALUE is the smallest positive double, not a negative value.
        AppContext.latitude = AppContext.longitude = Double.MIN_VALUE;
        AppContext.mDataList.clear();
    }

    /** Takes every activity down, as when the app's process ends; the server keeps running. */
    public void closeAll() {
        // From the top down, as the system tears a task down.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already went down
            }
        }
        stack.clear();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // CLEAR_TOP looks for the highest instance of the class; for example with [A, B, C] and a
        // CLEAR_TOP|SINGLE_TOP intent for A, C and B are finished and A gets the new intent, while
        // without SINGLE_TOP A is finished too and a new A is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    at = i;
                }
            }
            if (at >= 0) {
                boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                while (stack.size() > at + (singleTop ? 1 : 0)) {
                    ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                    c.get().finish();
                    down(c);
                }
                if (singleTop) {
                    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                    top.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        // The screen below stops unless it already called finish, in which case `follow` takes it
        // down.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // setup runs create, start, post-create, resume and makes the window visible.
        c.setup();
    }

    private static void down(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        try {
            // An activity already destroyed is not taken through its callbacks again.
            if (!a.isDestroyed()) {
                c.pause().stop().destroy();
            }
        } catch (RuntimeException e) {
            // a partly started activity
        }
    }

    /** Runs the main looper, waits for the HTTP calls in flight, follows started and finished activities. */
    public void settle() {
        // A round ends the wait only when nothing started or finished and no call is in flight,
        // checked twice around a second idle, because a finished call posts its answer to the
        // looper; at most 1500 rounds.
        for (int round = 0; round < 1500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            if (!changed && !httpBusy()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!follow() && !httpBusy()) {
                    return;
                }
            }
            // While calls run on other threads, a short real sleep lets them progress, since
            // idling the looper does not.
            if (httpBusy()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Like settle, then lets the app's clock run on by the given time (delayed posts, count-downs). */
    public void waitFor(Duration time) {
        settle();
        long step = 100;
        // The clock moves in 100 ms steps with a settle and a 20 ms real sleep in each; for
        // example `wait 25` is 250 steps, so at least five real seconds.
        for (long t = 0; t < time.toMillis(); t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            slideDrawers(topWindow());
            settle();
            pause(20); // work the app hands to its own threads
            settle();
        }
    }

    /** Moves opening or closing drawers on with the clock (the framework does it while drawing, which nothing does here). */
    private static void slideDrawers(View v) {
        if (v instanceof android.support.v4.widget.DrawerLayout) {
            // computeScroll advances the drawer's scroller to the current clock.
            v.computeScroll();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            slideDrawers(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        // Each started intent is taken once; an implicit intent that resolves to this app gets its
        // component so it opens here.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (ri != null && RuntimeEnvironment.getApplication().getPackageName().equals(ri.activityInfo.packageName)) {
                    next.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
                }
            }
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
                changed = true;
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                pendingCapture = next;
                captureRequester = current();
                out.println("(camera asked for a picture: answer with `camera`)");
            } else {
                out.println("(outside intent: " + next + ")");
            }
        }
        // From the top down; removing the top entry leaves `i` equal to the new size, which is how
        // `wasTop` is recognised.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                boolean wasTop = i == stack.size();
                down(c);
                changed = true;
                ShadowActivity finished = shadowOf(c.get());
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                    Intent request = c.getIntent();
                    // A result goes back only if the screen below started one for a result or the
                    // finished screen had a caller; either way the screen below restarts and
                    // resumes.
                    if (shadowOf(top.get()).getNextStartedActivityForResult() != null || c.get().getCallingActivity() != null) {
                        shadowOf(top.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
                    }
                    top.restart().resume();
                }
            }
        }
        return changed;
    }

    /** A call not yet answered, or one of the app's own short-lived workers (a plain `new Thread`, as loopj's JSON parsing) still running. */
    private boolean httpBusy() {
        if (inFlight.get() > 0) {
            return true;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Default names of plain `new Thread` threads start with "Thread-"; any such thread in
            // the JVM, from the app or not, keeps the driver waiting.
            if (t.getName().startsWith("Thread-") && t != Thread.currentThread()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the app's HTTP client on a pool that counts the calls not yet answered. */
    private void countCalls() {
        try {
            // The app keeps its loopj client in a static field of RequstClient, read by
            // reflection.
            Field f = Class.forName("com.evtemex.kf.http.RequstClient").getDeclaredField("mClient");
            f.setAccessible(true);
            AsyncHttpClient client = (AsyncHttpClient) f.get(null);
            // loopj runs every request in one shared HttpContext, where HttpClient keeps "the" connection
            // of a call: concurrent calls then read each other's, just released ("Connection has been shut
            // down"). Each pool thread (one call at a time) gets its own context over the shared one.
            Field c = AsyncHttpClient.class.getDeclaredField("httpContext");
            c.setAccessible(true);
            final org.apache.http.protocol.HttpContext shared = (org.apache.http.protocol.HttpContext) c.get(client);
            c.set(client, new org.apache.http.protocol.HttpContext() {
                // BasicHttpContext with a parent falls back to the shared context for attributes
                // it has not set itself, and keeps its own writes per thread.
                private final ThreadLocal<org.apache.http.protocol.HttpContext> own =
                        ThreadLocal.withInitial(() -> new org.apache.http.protocol.BasicHttpContext(shared));

                @Override
                public Object getAttribute(String id) {
                    return own.get().getAttribute(id);
                }

                @Override
                public void setAttribute(String id, Object obj) {
                    own.get().setAttribute(id, obj);
                }

                @Override
                public Object removeAttribute(String id) {
                    return own.get().removeAttribute(id);
                }
            });
            // No core threads and a SynchronousQueue: every call gets a thread at once instead of
            // waiting in a queue.
            client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>()) {
                @Override
                public void execute(Runnable command) {
                    // Counted before hand-over, so a call is busy from the moment it is submitted
                    // until afterExecute runs.
                    inFlight.incrementAndGet();
                    super.execute(command);
                }

                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    inFlight.decrementAndGet();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- steps ----

    /** Runs one step line; returns false for an unknown step. */
    public boolean step(String line) throws IOException {
        String s = line.trim();
        // Blank lines and lines starting with # are skipped and count as known.
        if (s.isEmpty() || s.startsWith("#")) {
            return true;
        }
        // At most three words: the third keeps its spaces, so typed text and `row`'s "N VIEWID"
        // stay whole.
        String[] w = s.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                // The target is taken after "click ", so a quoted text with spaces stays whole.
                click(s.substring(6).trim());
                break;
            case "type":
                type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "item":
                // A quoted third word picks the row by the text it shows, otherwise it is a
                // position.
                if (w[2].startsWith("\"")) {
                    itemShowing(w[1], w[2].replace("\"", ""));
                } else {
                    item(w[1], Integer.parseInt(w[2]), false);
                }
                break;
            case "row":
                row(w[1], Integer.parseInt(w[2].split("\\s+")[0]), w[2].split("\\s+")[1]);
                break;
            case "longitem":
                item(w[1], Integer.parseInt(w[2]), true);
                break;
            case "page":
                page(w[1], Integer.parseInt(w[2]));
                break;
            case "marker":
                marker(w[1], Integer.parseInt(w[2]));
                break;
            case "date":
                // A seven-character year-month value is read as the first day of that month.
                date(java.time.LocalDate.parse(w[1].length() == 7 ? w[1] + "-01" : w[1]));
                break;
            case "restart":
                restart();
                break;
            case "longpress":
                longPress(w[1], w[2]);
                break;
            case "pull":
                // Any word other than "down" pulls up to load more.
                pull(w[1], "down".equals(w[2]));
                break;
            case "back":
                back();
                break;
            case "wait":
                // Without a number, one second.
                waitFor(Duration.ofSeconds(w.length > 1 ? Long.parseLong(w[1]) : 1));
                break;
            case "camera":
                camera();
                break;
            // Does nothing but the settle below.
            case "show":
                break;
            case "shot":
                shot(new File(w[1]));
                break;
            default:
                return false;
        }
        // Every known step ends settled.
        settle();
        return true;
    }

    public void click(String target) {
        // A quoted target is a shown text or bracketed hint; otherwise an id name, which idOf
        // throws on when R.id lacks it.
        View v = target.startsWith("\"") ? findByText(target.replace("\"", "")) : findById(target);
        if (v == null && target.startsWith("\"")) { // a text in a list row
            List<AdapterView<?>> shown = new ArrayList<>();
            lists(topWindow(), shown);
            for (AdapterView<?> list : shown) {
                if (tapRowShowing(list, target.replace("\"", ""))) {
                    return;
                }
            }
        }
        // A click on a pager goes to its page in view.
        if (v instanceof ViewPager) {
            v = currentPage((ViewPager) v);
        }
        if (v == null) {
            throw new IllegalArgumentException("no visible view " + target + " on " + current().getClass().getSimpleName());
        }
        // Climbs to the nearest clickable ancestor, stopping at a list so its item click is not
        // bypassed.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Swipes a pager to page N. */
    public void page(String id, int n) {
        View v = findById(id);
        if (!(v instanceof ViewPager)) {
            throw new IllegalArgumentException("no pager " + id);
        }
        ((ViewPager) v).setCurrentItem(n, false);
        settle();
    }

    /** Taps marker N of a map (in the order the app placed them). */
    public void marker(String id, int n) {
        com.baidu.mapapi.map.BaiduMap map = map(id);
        // Throws IndexOutOfBoundsException when the map has fewer markers than N.
        map.performMarkerClick(markers(map).get(n));
        settle();
    }

    private com.baidu.mapapi.map.BaiduMap map(String id) {
        View v = findById(id);
        if (!(v instanceof com.baidu.mapapi.map.MapView)) {
            throw new IllegalArgumentException("no map " + id);
        }
        return ((com.baidu.mapapi.map.MapView) v).getMap();
    }

    private static List<com.baidu.mapapi.map.Marker> markers(com.baidu.mapapi.map.BaiduMap map) {
        List<com.baidu.mapapi.map.Marker> out = new ArrayList<>();
        // Only overlays that are markers, in the map's overlay order.
        for (com.baidu.mapapi.map.Overlay o : map.getOverlays()) {
            if (o instanceof com.baidu.mapapi.map.Marker) {
                out.add((com.baidu.mapapi.map.Marker) o);
            }
        }
        return out;
    }

    /** Long-presses a map at a point (LAT,LNG). */
    public void longPress(String id, String point) {
        String[] ll = point.split(",");
        map(id).performLongClick(
                new com.baidu.mapapi.model.LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())));
        settle();
    }

    /**
     * Sets the open date picker to the day and presses its positive button: the framework's picker, or the
     * app's wheels (DatePikerDialog), each dragged until the dialog's title reads the year, month and day
     * (the day where its wheel shows).
     */
    public void date(java.time.LocalDate d) {
        Dialog dialog = topDialog();
        if (dialog instanceof android.app.DatePickerDialog) {
            ((android.app.DatePickerDialog) dialog).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            ((android.app.DatePickerDialog) dialog).getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        } else if (dialog != null && dialog.findViewById(R.id.piker_year) != null) {
            TextView title = dialog.findViewById(R.id.date_text);
            int[] want = {d.getYear(), d.getMonthValue(), d.getDayOfMonth()};
            int[] wheels = {R.id.piker_year, R.id.piker_month, R.id.piker_day};
            for (int w = 0; w < 3; w++) {
                View wheel = dialog.findViewById(wheels[w]);
                // A hidden wheel, such as the day wheel of a month-only picker, or one already
                // right is left alone.
                if (!wheel.isShown() || shownDate(title)[w] == want[w]) {
                    continue;
                }
                float y = 0;
                drag(wheel, android.view.MotionEvent.ACTION_DOWN, y);
                // Moves 4 pixels at a time, at most 3000 moves, reading the title after each; a
                // value the wheel lacks ends in an exception.
                for (int i = 0; i < 3000 && shownDate(title)[w] != want[w]; i++) {
                    y += shownDate(title)[w] < want[w] ? -4 : 4; // dragged up, the wheel turns to later items
                    drag(wheel, android.view.MotionEvent.ACTION_MOVE, y);
                }
                drag(wheel, android.view.MotionEvent.ACTION_UP, y);
                if (shownDate(title)[w] != want[w]) {
                    throw new IllegalArgumentException("the wheel has no " + want[w] + ": " + title.getText());
                }
            }
            dialog.findViewById(R.id.ok).performClick();
        } else {
            throw new IllegalStateException("no date picker is open");
        }
        settle();
    }

    private static void drag(View v, int action, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // All drags are at x 10; y is 100 plus the offset, so the gesture's start is the same for
        // each wheel.
        android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, 10, 100 + y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The numbers a date title shows (年, 月, 日). */
    private static int[] shownDate(TextView title) {
        // Splits on runs of non-digits, so a title of the form year, 年, month, 月, day, 日 gives
        // three numbers.
        String[] n = title.getText().toString().split("\\D+");
        int[] out = new int[n.length];
        for (int i = 0; i < n.length; i++) {
            out[i] = Integer.parseInt(n[i]);
        }
        return out;
    }

    /** Drags a list: down at its top (pull to refresh) or, scrolled to its end, up (load more). */
    public void pull(String id, boolean down) {
        View v = findById(id);
        if (!(v instanceof android.widget.ListView)) {
            throw new IllegalArgumentException("no list " + id);
        }
        android.widget.ListView list = (android.widget.ListView) v;
        // Measured and laid out at its current size so canScrollList and scrollListBy work without
        // a drawing pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < 100 && list.canScrollList(down ? -1 : 1); i++) { // to the top or the end first
            list.scrollListBy((down ? -1 : 1) * list.getHeight() / 2);
        }
        long t = android.os.SystemClock.uptimeMillis();
        // Down drags from y 50 to 600, up from 600 to 50: a down, a move and an up 50 ms apart.
        float from = down ? 50 : 600;
        float to = down ? 600 : 50;
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        float[] ys = {from, to, to};
        for (int i = 0; i < 3; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 50L * i, actions[i], 100, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** The view of a pager's current page (laid out side by side). */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // Falls back to the pager itself when no child sits at the scroll offset.
        return pager;
    }

    public void type(String id, String text) {
        View v = findById(id);
        if (!(v instanceof TextView)) {
            throw new IllegalArgumentException("no field " + id);
        }
        ((TextView) v).setText(text);
        settle();
    }

    public void item(String id, int position, boolean longClick) {
        View v = findById(id);
        if (!(v instanceof AdapterView)) {
            throw new IllegalArgumentException("no list " + id);
        }
        AdapterView<?> list = (AdapterView<?>) v;
        Adapter adapter = list.getAdapter();
        // A fresh row from getView with no convert view, not attached to the list.
        View row = adapter.getView(position, null, list);
        long rowId = adapter.getItemId(position);
        if (longClick) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, rowId);
        } else if (row.hasOnClickListeners()) { // a row that takes its own clicks
            row.performClick();
        } else {
            list.performItemClick(row, position, rowId);
        }
        settle();
    }

    /** Taps the text in the first row of a list that shows it: the nearest view around it with its own click listener, else the row as a list item. */
    public void itemShowing(String id, String text) {
        View v = findById(id);
        if (!(v instanceof AdapterView)) {
            throw new IllegalArgumentException("no list " + id);
        }
        if (!tapRowShowing((AdapterView<?>) v, text)) {
            throw new IllegalArgumentException("no row of " + id + " shows " + text);
        }
    }

    private boolean tapRowShowing(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View at = containing(row, text);
            if (at != null) {
                // From the matching text up to the row, the nearest view with its own listener
                // takes the tap; if none, the list gets an item click for the row.
                while (at != row && !at.hasOnClickListeners()) {
                    at = (View) at.getParent();
                }
                if (at.hasOnClickListeners()) {
                    at.performClick();
                } else {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                settle();
                return true;
            }
        }
        return false;
    }

    /** The shown lists of a window, outermost first. */
    private static void lists(View v, List<AdapterView<?>> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AdapterView) {
            into.add((AdapterView<?>) v);
        }
        // A list's own children are not searched, so lists inside lists are not collected.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static View containing(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by substring, including a hint shown in brackets.
        if (v instanceof TextView && shownText((TextView) v).contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = containing(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Clicks the view VIEWID inside row N of a list (rows whose own views take the taps). */
    public void row(String listId, int position, String viewId) {
        View v = findById(listId);
        if (!(v instanceof AdapterView)) {
            throw new IllegalArgumentException("no list " + listId);
        }
        AdapterView<?> list = (AdapterView<?>) v;
        // The view is looked up by id in a freshly built row.
        View target = list.getAdapter().getView(position, null, list).findViewById(idOf(viewId));
        if (target == null) {
            throw new IllegalArgumentException("row " + position + " of " + listId + " has no " + viewId);
        }
        target.performClick();
        settle();
    }

    public void back() {
        Dialog d = topDialog();
        if (d != null) {
            // An open dialog takes the back key before the activity.
            d.onBackPressed();
        } else {
            // down, then up marked as tracked where the down started tracking, as the framework sends them
            Activity a = current();
            if (a == null) {
                throw new IllegalStateException("no activity is open");
            }
            // an activity whose onKeyDown answers false keeps the key: the window does nothing with it
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The up is sent only when the down was handled and marked for tracking.
            if (a.onKeyDown(KeyEvent.KEYCODE_BACK, down) && (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
                a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
            }
        }
        settle();
    }

    /** Answers a pending image-capture request with a small picture. */
    public void camera() throws IOException {
        if (pendingCapture == null) {
            throw new IllegalStateException("no camera request is pending");
        }
        // A 64 by 48 picture of one colour.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        Uri output = pendingCapture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        // With an output path the picture is written there as PNG and the result has no extras;
        // otherwise the picture travels as the "data" extra.
        if (output != null && output.getPath() != null) {
            File file = new File(output.getPath());
            file.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        } else {
            data.putExtra("data", picture);
        }
        Intent request = pendingCapture;
        pendingCapture = null;
        // Throws if no capture was pending; the result goes to the screen that asked, then
        // settles.
        shadowOf(captureRequester).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    public void shot(File file) throws IOException {
        View root = topWindow();
        // An unlaid window is measured and laid out at 480 by 800 before drawing.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("(screenshot " + file + ")");
    }

    // ---- finding views ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // With no activity there are no roots, and topWindow and findById then throw
        // IndexOutOfBoundsException.
        if (current() == null) { // the last activity was closed
            return roots;
        }
        // Roots go topmost first: a showing popup, then the top dialog, then the activity's
        // window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        Dialog d = topDialog();
        if (d != null) {
            roots.add(d.getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The newest dialog still showing over the current screen (one under it comes up again when it closes). */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // Only dialogs opened on the current activity count, so a dialog left by a screen
            // below does not cover this one.
            if (d.isShowing() && d.getWindow() != null && ownerOf(d) == current()) {
                return d;
            }
        }
        return null;
    }

    /** The activity a dialog was opened on (one left by a finished activity no longer covers the screen). */
    private static Activity ownerOf(Dialog d) {
        android.content.Context c = d.getContext();
        // Dialog contexts wrap the activity, so wrappers are unwrapped until an activity or the
        // end.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private View topWindow() {
        return roots().get(0);
    }

    /** The view with that id name in the top window (an open dialog or popup covers the screen). */
    public View findById(String name) {
        // Only the topmost root is searched, so a view under an open dialog or popup is not found.
        return findShown(roots().get(0), idOf(name));
    }

    /** The first view with that id that is shown (a hidden tab's view of the same id is passed over). */
    private static View findShown(View v, int id) {
        // A hidden view and everything under it is skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private View findByText(String text) {
        // Only the topmost root, as with findById.
        for (View root : roots().subList(0, 1)) {
            View v = findText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        // Matches the whole trimmed text, or the hint in brackets.
        if (v instanceof TextView && (text.equals(shownText((TextView) v).trim())
                || ("(" + text + ")").equals(shownText((TextView) v)))) {
            return v;
        }
        // List rows are not searched here; `click` falls back to tapRowShowing for them.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The text, or the hint in brackets where the view shows its hint. */
    private static String shownText(TextView v) {
        CharSequence t = v.getText();
        if ((t == null || t.length() == 0) && v.getHint() != null && v.getHint().length() > 0) {
            return "(" + v.getHint() + ")";
        }
        return t == null ? "" : t.toString();
    }

    private static boolean shown(View v) {
        // A view counts as shown only if it and all its ancestors are VISIBLE.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static int idOf(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("R.id has no " + name);
        }
    }

    private static String nameOf(int id) {
        // A linear scan of R.id; the first field holding the value wins.
        for (Field f : R.id.class.getFields()) {
            try {
                if (f.getInt(null) == id) {
                    return f.getName();
                }
            } catch (IllegalAccessException ignored) {
                // public constants only
            }
        }
        return null;
    }

    // ---- show ----

    /** What a person sees now: the screen, its texts, fields, buttons and list rows, the dialog or popup, the toast. */
    public String show() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        List<View> roots = roots();
        // From the activity up to the topmost root; with three roots the topmost is the popup.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) {
                sb.append(i == 0 && roots.size() > 2 ? "-- popup --\n" : "-- dialog/popup --\n");
            }
            dump(roots.get(i), sb, "  ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb, String indent) {
        if (!shown(v)) {
            return;
        }
        String id = v.getId() > 0 ? nameOf(v.getId()) : null;
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter ad = list.getAdapter();
            int n = ad == null ? 0 : ad.getCount();
            sb.append(indent).append("list ").append(id).append(" (").append(n).append(" rows)\n");
            // At most 30 rows of a list are printed, each as its shown texts.
            for (int i = 0; i < Math.min(n, 30); i++) {
                View row = ad.getView(i, null, list);
                StringBuilder r = new StringBuilder();
                texts(row, r);
                sb.append(indent).append("  [").append(i).append("] ").append(r.toString().trim()).append('\n');
            }
            return;
        }
        if (v instanceof com.baidu.mapapi.map.MapView) {
            List<com.baidu.mapapi.map.Marker> marks = markers(((com.baidu.mapapi.map.MapView) v).getMap());
            sb.append(indent).append("map ").append(id).append(" (").append(marks.size()).append(" markers)\n");
            for (int i = 0; i < marks.size(); i++) {
                sb.append(indent).append("  [").append(i).append("] ").append(marks.get(i).getPosition().latitude)
                        .append(", ").append(marks.get(i).getPosition().longitude).append('\n');
            }
            return;
        }
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            int n = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            sb.append(indent).append("pager ").append(id).append(": page ").append(pager.getCurrentItem()).append(" of ").append(n).append('\n');
            // A pager prints only its page in view.
            dumpChildren(currentPage(pager), sb, indent + "  ");
            return;
        }
        if (v instanceof TextView) {
            // EditText is checked before Button, since both are TextViews.
            String kind = v instanceof EditText ? "field" : v instanceof android.widget.Button ? "button" : "text";
            String t = shownText((TextView) v);
            // A text view with neither an id nor a text is left out.
            if (id != null || t.length() > 0) {
                sb.append(indent).append(kind).append(' ').append(id == null ? "-" : id).append(": ").append(t).append('\n');
            }
        }
        dumpChildren(v, sb, indent);
    }

    private static void dumpChildren(View v, StringBuilder sb, String indent) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, indent);
            }
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && shownText((TextView) v).length() > 0) {
            // Non-empty texts of visible views, each followed by " | ", which is the row format
            // tests search in the dump.
            sb.append(shownText((TextView) v)).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
