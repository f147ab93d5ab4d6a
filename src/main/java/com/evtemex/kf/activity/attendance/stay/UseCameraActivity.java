/*
 * Starts the system camera with a file from PhotoPickerFragment.getCaptureFile as the output, and
 * keeps that file's path across recreation. When the camera returns, it reports RESULT_OK with the
 * path only if the file holds data; otherwise it reports RESULT_CANCELED. It finishes itself in
 * both cases.
 */
package com.evtemex.kf.activity.attendance.stay;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.base.PhotoPickerFragment;

/**
 * 调用系统相机拍照，拍照成功后以 "image_path" 返回照片路径
 */
public class UseCameraActivity extends BaseActivity {
    private static final int REQ_CAPTURE = 1;
    private static final String KEY_PATH = "image_path";

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated while the camera is open, only the path is restored; the camera is not
        // started a second time, and onActivityResult still finds the file.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(KEY_PATH);
            return;
        }
        File file = PhotoPickerFragment.getCaptureFile(this);
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQ_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the recreated activity can check the same file when the camera returns.
        outState.putString(KEY_PATH, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CAPTURE) {
            return;
        }
        File file = new File(path);
        // 相机没有写入文件时，取返回的缩略图保存
        if (resultCode == RESULT_OK && file.length() == 0 && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            saveBitmap((Bitmap) data.getExtras().get("data"), file);
        }
        // length() is 0 for a missing file, so a cancelled capture that left no file ends as
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && file.length() > 0) {
            Intent result = new Intent();
            result.putExtra(KEY_PATH, path);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; if writing fails the exception is only printed, and the empty
            // file then leads to RESULT_CANCELED.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
