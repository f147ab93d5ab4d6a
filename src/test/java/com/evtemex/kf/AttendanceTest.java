/*
 * Runs each attendance job from the attendance menu to what the stub store holds and the lists
 * show. Position comes from the kf.location property, which is set to FIX before a test that signs
 * in or registers a stay. AttendanceBase adds the menu login, a row count without list headers and
 * footers, and direct access to the store's tables. Tests check both sides: a record written to a
 * table, and the screen that shows it back.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.evtemex.kf.activity.attendance.AnnualLeaveSearchActivity;
import com.evtemex.kf.activity.attendance.AttendanceCheckActivity;
import com.evtemex.kf.activity.attendance.LeaveActivity;
import com.evtemex.kf.activity.attendance.MyAttendanceActivity;
import com.evtemex.kf.activity.attendance.attendancequery.AttendanceDetailsSearchActivity;
import com.evtemex.kf.activity.attendance.attendancequery.AttendanceQueryActivity;
import com.evtemex.kf.activity.attendance.attendancequery.EffectiveRecordActivity;
import com.evtemex.kf.activity.attendance.attendancequery.LocationDetailsActivity;
import com.evtemex.kf.activity.attendance.attendancequery.LocationQueryActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveActivity;
import com.evtemex.kf.activity.attendance.signquery.KaoqinRecordActivity;
import com.evtemex.kf.activity.attendance.signquery.SignQueryActivity;
import com.evtemex.kf.activity.attendance.signquery.ZhuSuRecordActivity;
import com.evtemex.kf.activity.attendance.stay.StayRegisterActivity;
import com.evtemex.kf.server.Reply;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The attendance jobs, one test each, through the app as it starts them. */
public class AttendanceTest extends AttendanceBase {

    @Test
    public void menuOpensEachScreen() throws Exception {
        menu("zhang");
        // Each pair is a menu id and the activity it must open.
        Object[][] entries = {{"textview_qiandao", AttendanceCheckActivity.class}, {"textview_qingjia", LeaveActivity.class},
                {"textview_buqianka", RetroactiveActivity.class}, {"textview_zhusu", StayRegisterActivity.class},
                {"textview_kaoqinchaxun", AttendanceQueryActivity.class}, {"textview_nxjchaxun", AnnualLeaveSearchActivity.class},
                {"textview_qiandaochaxun", SignQueryActivity.class}, {"textview_dingweichaxun", LocationQueryActivity.class}};
        for (Object[] e : entries) {
            steps("click " + e[0], "wait");
            assertEquals(e[1], app.current().getClass());
            // Back returns to the menu, so the next entry starts from the same screen.
            steps("click imageView_back");
            assertScreen(MyAttendanceActivity.class);
        }
    }

    @Test
    public void clockInWithKindAndPhotoIsRecordedThenShownAsSigned() throws Exception {
        System.setProperty("kf.location", FIX);
        menu("zhang");
        steps("click textview_qiandao", "click layout_sx", "wait");
        assertEquals("上午下班签到", text("textView_center"));
        assertEquals("武汉市洪山区珞喻路1号", text("edittext_address"));
        // FIX holds latitude, longitude and address; its longitude 114.30 shows as 114.3.
        assertEquals("114.3", text("edittext_jingdu"));
        // Picks the second sign kind, then takes a photo through the grid's first cell.
        steps("click textView_second", "item gridView_picture 0", "click item_popupwindows_camera", "camera", "wait");
        // The photo's URL is held in AppContext.mDataList and must start with the stub server's
        // image URL.
        String url = AppContext.mDataList.get(0).imagUrl;
        assertTrue(url, url.startsWith(app.server().getImageUrl()));
        steps("click textview_right", "wait");
        assertScreen(SignQueryActivity.class);
        // The last row of attendanceSigns is the sign just made.
        JsonObject sign = table("attendanceSigns").get(table("attendanceSigns").size() - 1);
        // User, time type, sign type, way and photo are joined with spaces, e.g. "1001 2 3 1 "
        // followed by the URL.
        assertEquals("1001 2 3 1 " + url, sign.get("USER_ID").getAsString() + " " + sign.get("TIME_TYPE").getAsString() + " "
                + sign.get("SIGN_TYPE").getAsString() + " " + sign.get("WAY_TYPE").getAsString() + " " + sign.get("SIGN_PICTURE").getAsString());
        assertEquals(1, rows());
        // Reopening shows the stored sign time, the chosen kind still selected, and one photo
        // rather than two.
        steps("click imageView_back", "click textview_qiandao", "click layout_sx", "wait");
        assertEquals(sign.get("SIGN_DATE").getAsString(), text("textview_time"));
        assertTrue(app.findById("textView_second").isSelected());
        assertEquals(1, AppContext.mDataList.size());
    }

    @Test
    public void stayIsRegisteredThenReportedAgain() throws Exception {
        System.setProperty("kf.location", FIX);
        menu("zhang");
        steps("click textview_zhusu", "wait", "click imageView_picture", "camera", "wait",
                "type edittext_address 汉庭酒店(光谷店)", "click textview_right", "wait");
        assertScreen(SignQueryActivity.class);
        // The last travelStays row is the stay just registered.
        JsonObject stay = table("travelStays").get(table("travelStays").size() - 1);
        assertTrue(stay.get("SIGN_PICTURE").getAsString().startsWith(app.server().getImageUrl()));
        steps("item xListView 1", "wait");
        assertScreen(ZhuSuRecordActivity.class);
        assertEquals("汉庭酒店(光谷店)", text("edittext_address"));
        steps("click imageView_back", "click imageView_back", "click textview_zhusu", "wait");
        assertEquals("汉庭酒店(光谷店)", text("edittext_address"));
        steps("type edittext_address 7天酒店", "click textview_right");
        // A second stay report asks whether to report again.
        assertTrue(text("text").endsWith("是否再次上报?"));
        steps("click ok", "wait");
        assertScreen(SignQueryActivity.class);
        // There is still one row, and the object read earlier now holds the new hotel name. The
        // second report therefore changed the existing stay instead of adding one.
        assertEquals(1, rows());
        assertEquals("7天酒店", stay.get("HOSTEL_NAME").getAsString());
    }

    @Test
    public void signQueryPagesThroughALongDayAndOpensEachKind() throws Exception {
        menu("sun");
        steps("click textview_qiandaochaxun", "wait");
        // The first page holds 10 rows; pulling up loads the remaining 2.
        assertEquals(10, rows());
        steps("pull xListView up", "wait");
        assertEquals(12, rows());
        steps("item xListView 3", "wait");
        assertScreen(KaoqinRecordActivity.class);
        // substring(11) drops the "yyyy-MM-dd " prefix of the time, leaving e.g. "09:30:05".
        assertEquals("09:30:05 出勤 无效理由：迟到：晚于08:30签到", text("textview_time").substring(11) + " "
                + text("textview_attendancetype") + " " + text("textview_uneffectivereason"));
        steps("click imageView_back");
        steps("item xListView 12", "wait");
        assertScreen(ZhuSuRecordActivity.class);
        assertEquals("如家酒店(新乡平原路店)", text("edittext_address"));
    }

    @Test
    public void monthQueryListsDaysWithTheirHoursAndOpensTheirSigns() throws Exception {
        menu("sun");
        steps("click textview_kaoqinchaxun", "wait");
        // Reply.now begins with the date, so its first 10 characters are the day the first row
        // must show.
        String today = Reply.now().substring(0, 10);
        assertEquals(today + " | 4小时", rowText(0));
        steps("item xListView 1", "wait");
        assertScreen(AttendanceDetailsSearchActivity.class);
        assertEquals(11, rows());
        steps("item xListView 5", "wait");
        assertScreen(EffectiveRecordActivity.class);
        assertEquals("上午下班 在途", text("textview_timetype") + " " + text("textview_attendancetype"));
    }

    @Test
    public void locationQueryListsAndMapsTheReportedPositions() throws Exception {
        menu("sun");
        steps("click textview_dingweichaxun", "wait");
        assertEquals(10, rows());
        steps("item xListView 1", "wait");
        assertScreen(LocationDetailsActivity.class);
        assertEquals("郑州市金水区花园路68号 34.7725", text("editText_address") + " " + text("text_latitude"));
        steps("click imageView_back", "click tab_quanbu", "wait");
        BaiduMap map = ((MapView) app.findById("bmap_view")).getMap();
        // The all tab draws one overlay per reported position, 12 in total.
        assertEquals(12, map.getOverlays().size());
        // Tapping the last marker opens a dialog whose message is that position's address.
        map.performMarkerClick((Marker) map.getOverlays().get(11));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新乡市红旗区平原路233号", shadowOf(d).getMessage());
    }

    @Test
    public void annualLeaveQueryShowsTheRowsItBuilds() throws Exception {
        menu("zhang");
        steps("click textview_nxjchaxun");
        assertEquals(10, rows());
    }
}

/** Steps and looks shared by the attendance tests. */
abstract class AttendanceBase extends AppTestBase {
    /**
     * Latitude, longitude and address separated by commas, as the attendance screens read the
     * kf.location property.
     */
    static final String FIX = "30.59,114.30,武汉市洪山区珞喻路1号";

    /** Logs in and opens the attendance menu. */
    void menu(String user) throws Exception {
        loginAs(user, "123456");
        steps("click textview_kaoqin");
    }

    ListView list() {
        return (ListView) app.findById("xListView");
    }

    int rows() {
        ListView list = list();
        // getCount includes header and footer views, so a count of 12 with one header and one
        // footer gives 10 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    List<JsonObject> table(String name) {
        return app.server().getStore().table(name);
    }

    String rowText(int n) {
        ListView list = list();
        // The adapter's positions count headers too, so n is shifted. Passing null as the convert
        // view makes the adapter build a new row.
        View v = list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
        // The date and time columns are joined, e.g. a date followed by " | 4小时".
        return ((TextView) v.findViewById(R.id.textView_date)).getText() + " | "
                + ((TextView) v.findViewById(R.id.textView_time)).getText();
    }
}
