/*
 * Attendance-screen tests, built on AttendanceBase's menu, rows, rowText and FIX, cover locating,
 * the camera and gallery pop-ups, and month queries. Locating follows the kf.location property:
 * when it is unset, screens show they are locating and later give up, and when it is set to FIX
 * they get a fix. sign inserts attendance rows straight into the fake server's store so queries
 * have data, and the gallery test registers a stub media provider so the picker reads a PNG
 * written by the test.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.evtemex.kf.activity.attendance.SignkActivity;
import com.evtemex.kf.activity.upload.ImageChooseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The shared location and photo paths (BaseLocationActivity, the camera and gallery pop-ups,
 * UseCameraActivity, PhotoUtil and the upload) and the attendance query's month pickers.
 */
public class LocationPhotoTest extends AttendanceBase {

    void pickDate(int year, int month, int day) throws Exception {
        // Month and day are zero-padded, so pickDate(year, 5, 1) types 05 and 01 into the driver's
        // date step.
        steps("click layout_date", "wait", String.format("date %d-%02d-%02d", year, month, day), "wait");
    }

    /**
     * Adds a sign row for the seeded user of company 101, with the given timestamp, time type and
     * sign kind.
     */
    void sign(String date, String type, String kind) {
        JsonObject s = new JsonObject();
        s.addProperty("USER_ID", "1001");
        s.addProperty("COMPANY_ID", "101");
        s.addProperty("SIGN_DATE", date);
        s.addProperty("TIME_TYPE", type);
        s.addProperty("SIGN_TYPE", kind);
        s.addProperty("WAY_TYPE", "");
        app.server().getStore().insert("attendanceSigns", s);
    }

    @Test
    public void formsRefuseAMissingFixKindOrHostelName() throws Exception {
        menu("zhang");
        steps("click textview_qiandao", "click layout_ss", "wait");
        // With no location property set, the address field shows that locating is still in
        // progress, and saving is refused with a warning.
        assertTrue(text("edittext_address").startsWith("定位中"));
        steps("click textview_right");
        assertEquals("定位未成功，请重新获取定位信息", text("textView_warn"));
        // The fix is supplied part way through, and the sign screen is reopened so it locates
        // again.
        System.setProperty("kf.location", FIX);
        steps("click textView_confirm", "click imageView_back", "click layout_ss", "wait", "click textview_right");
        assertEquals("请选择考勤类型", text("textView_warn"));
        steps("click textView_confirm", "click imageView_back", "click imageView_back", "click textview_zhusu", "wait",
                "click textview_right");
        assertEquals("请输入旅店名称", text("textView_warn"));
        // Since every form was refused, the seeded sign and stay row counts are unchanged.
        assertEquals(17, table("attendanceSigns").size());
        assertEquals(2, table("travelStays").size());
    }

    @Test
    public void locatingReplaysTheLastFixUntilItGivesUp() throws Exception {
        // A last fix saved in the config preferences is shown while locating goes on, until the
        // screen gives up.
        context().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("location_name", "郑州市中原区")
                .putString("location_lon", "113.6").putString("location_lat", "34.7").commit();
        menu("zhang");
        steps("click textview_qiandao", "click layout_ss", "wait 20");
        assertEquals("郑州市中原区 113.6", text("edittext_address") + " " + text("edittext_jingdu"));
        steps("wait 25");
        assertTrue(text("edittext_address").startsWith("定位失败"));
    }

    @Test
    public void stayScreenBackFromTheCameraLocatesOnceAndAgainAfterGivingUp() throws Exception {
        menu("zhang");
        // Coming back from the camera starts locating once; it is still running after the first
        // wait.
        steps("click textview_zhusu", "click imageView_picture", "camera", "wait 25");
        assertTrue(text("textview_address").startsWith("定位中"));
        steps("wait 20");
        assertTrue(text("textview_address").startsWith("定位失败"));
        // After giving up, another photo starts locating again.
        steps("click imageView_picture", "camera");
        assertTrue(text("textview_address").startsWith("定位中"));
    }

    @Test
    public void pickedMonthIsQueriedOnEachTab() throws Exception {
        menu("zhang");
        // Each pair holds a day with a time and a time type; four types fall on one day and a
        // single type on another.
        for (String[] s : new String[][]{{"06 08:10", "1"}, {"06 12:00", "2"}, {"06 13:29", "3"}, {"06 17:31", "4"}, {"08 08:00", "1"}}) {
            sign("2024-05-" + s[0] + ":00", s[1], "1");
        }
        steps("click textview_kaoqinchaxun", "wait");
        pickDate(2024, 5, 1);
        assertEquals(1, rows());
        // The first tab lists only the day with one sign, while the all tab lists both days, the
        // four-sign day second.
        assertTrue(rowText(0).startsWith("2024-05-08 | "));
        steps("click tab_quanbu", "wait");
        pickDate(2024, 5, 1);
        assertEquals(2, rows());
        assertTrue(rowText(1).startsWith("2024-05-06 | "));
    }

    @Test
    public void galleryPopupUploadsAPickedPicture() throws Exception {
        File file = new File(context().getFilesDir(), "gallery.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stub provider answers every query with one row whose data column is the PNG path, so
        // the gallery picks that file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
                c.addRow(new Object[]{"7", file.getAbsolutePath()});
                return c;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues v) {
                return null;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }
        });
        System.setProperty("kf.location", FIX);
        menu("zhang");
        steps("click textview_qiandao", "click layout_ss", "wait", "item gridView_picture 0", "click item_popupwindows_Photo");
        assertScreen(ImageChooseActivity.class);
        steps("item gridview 0", "click finish_btn", "wait");
        assertScreen(SignkActivity.class);
        // The chosen picture is uploaded and stored with the server's image URL.
        assertEquals(1, AppContext.mDataList.size());
        assertTrue(AppContext.mDataList.get(0).imagUrl.startsWith(app.server().getImageUrl()));
    }
}
