/*
 * Builds a full-screen popup whose buttons start either the camera or the in-app picture chooser,
 * leaving the result to the calling activity. Camera writes to a new file in the app's external
 * pictures directory and records that file's path in the static path field. The activity must read
 * path when the result for request code 0 arrives. Photo loads every device image, newest first,
 * into ImageItem objects and passes them, with the number of free slots, to ImageChooseActivity.
 */
package com.evtemex.kf.wight;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.upload.CustomConstants;
import com.evtemex.kf.activity.upload.ImageChooseActivity;
import com.evtemex.kf.activity.upload.IntentConstants;
import com.evtemex.kf.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Bottom popup for adding a picture (layout item_popupwindow). Camera starts the camera with
 * request code 0, writing to the file whose path is kept in path; Photo opens ImageChooseActivity
 * on the pictures of the device; Cancel or a tap outside the panel closes it.
 */
public class PictureChoosePopUpWindow {

    private static final int REQUEST_CAMERA = 0;

    /** The file the last camera request writes to. */
    public static String path = "";

    public static PopupWindow initchooseWindow(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_popupwindow, null);
        // Focusable popup covering the whole window, so its dimmed background receives the taps
        // outside the panel.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0x80000000));
        pop.setOutsideTouchable(true);

        // A tap anywhere on the root view closes the popup. ll_popup is made clickable so taps on
        // the panel itself are consumed there and never reach this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        view.findViewById(R.id.ll_popup).setClickable(true);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before acting, so the popup is already gone when the
                // started activity returns.
                pop.dismiss();
                takePhoto(activity);
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                choosePhoto(activity);
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        return pop;
    }

    /** Number of pictures already added; the grid's add cell sits at this position. */
    public static int getDataSize() {
        return AppContext.mDataList.size();
    }

    private static void takePhoto(Activity activity) {
        // App-specific external directory; mkdirs creates it on first use and does nothing when it
        // already exists.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Named by the current milliseconds, so successive captures get distinct files.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Recorded before launching, so the result handler can open the file the camera wrote.
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private static void choosePhoto(Activity activity) {
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        // Queries the id and file path of every image in shared storage, newest added first.
        // Column indexes 0 and 1 below follow this projection order.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, and the chooser still opens.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                images.add(item);
            }
            cursor.close();
        }
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, images);
        // Free slots are MAX_IMAGE_SIZE minus the pictures already in AppContext.mDataList; e.g. a
        // maximum of 9 with 3 added gives 6.
        intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE - getDataSize());
        // Started with startActivity, so nothing from this path reaches the calling activity's
        // onActivityResult.
        activity.startActivity(intent);
    }
}
