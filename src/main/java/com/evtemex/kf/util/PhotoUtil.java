/*
 * Helpers for photos: takePhoto starts the camera and records the target file in the static path,
 * decodeSampledBitmapFromFile shrinks a file to a bounded bitmap, and the three AppBase64ImgUpload
 * overloads Base64-encode a bitmap and send it through RequstClient. The first two overloads
 * handle the reply themselves, updating the shared grid list in AppContext or an ImageView plus an
 * EventBus event. The file-path overload leaves the reply to the caller's handler.
 */
package com.evtemex.kf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.PhotoPickerFragment;
import com.evtemex.kf.bean.Constant;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Camera capture and Base64 photo upload. Every upload encodes the bitmap before it returns, so
 * callers may recycle the bitmap right after the call.
 */
public class PhotoUtil {

    /** Request code of takePhoto. */
    public static final int REQUEST_TAKE_PHOTO = 100;

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;

    /** File the last takePhoto asked the camera to write. */
    public static String path;

    /** Opens the camera; the result arrives in the fragment's onActivityResult with code 100. */
    public static void takePhoto(Fragment fragment) {
        File file = PhotoPickerFragment.getCaptureFile(fragment.getActivity());
        // path is static and shared by all callers: each takePhoto overwrites it, so it should be
        // read in onActivityResult before another capture starts.
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Decodes the file sampled down by powers of two to about 720x1280 at most. */
    public static Bitmap decodeSampledBitmapFromFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample until both sides fit: a 3000x4000 file goes through 1, 2, 4 and 8,
        // and decodes at about 375x500. Unreadable files leave the bounds at zero or below, so the
        // loop ends at once.
        while (options.outWidth / sample > MAX_WIDTH || options.outHeight / sample > MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static void gcBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // System.gc only asks the runtime to collect; it gives no promise of when.
        System.gc();
    }

    /**
     * Uploads the bitmap for the shared picture grid: on success the item gets the returned
     * imgUrl, joins AppContext.mDataList and the grid adapter is refreshed.
     */
    public static void AppBase64ImgUpload(final Context context, final ImageItem item, Bitmap bitmap) {
        String base64Img = Base64Util.Bitmap2StrByBase64(bitmap);
        // context must be an Activity, since it is cast for the handler.
        RequstClient.AppBase64ImgUpload(base64Img, Base64Util.FORMAT, new CustomResponseHandler((Activity) context) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (Constant.SUCCESS.equals(JsonParseUtils.getString(content, "status"))) {
                    item.imagUrl = JsonParseUtils.getString(content, "imgUrl");
                    // AppContext.mDataList and mAdapter must already be set up; the item is added
                    // only after the server reports success, so failed uploads never reach the
                    // grid.
                    AppContext.mDataList.add(item);
                    AppContext.mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, R.string.toast_upload_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uploads the bitmap for a single-picture screen. The upload runs in the background, so the
     * URL returned here is empty; on success the picture is shown in imageView and the URL is
     * posted as MyEvent(Constant.UPLOADSUCCESS, {url}).
     */
    public static String AppBase64ImgUpload(final Context context, Bitmap bitmap, final ImageView imageView) {
        String base64Img = Base64Util.Bitmap2StrByBase64(bitmap);
        RequstClient.AppBase64ImgUpload(base64Img, Base64Util.FORMAT, new CustomResponseHandler((Activity) context) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (Constant.SUCCESS.equals(JsonParseUtils.getString(content, "status"))) {
                    String url = JsonParseUtils.getString(content, "imgUrl");
                    ImageManager.Load(url, imageView);
                    EventBus.getDefault().post(new MyEvent(Constant.UPLOADSUCCESS, new Object[]{url}));
                } else {
                    Toast.makeText(context, R.string.toast_upload_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return "";
    }

    /** Reads the image file at filePath and uploads it; the handler gets the raw reply. */
    public static void AppBase64ImgUpload(Context context, String filePath, AsyncHttpResponseHandler handler) {
        Bitmap bitmap = decodeSampledBitmapFromFile(filePath);
        String base64Img = Base64Util.Bitmap2StrByBase64(bitmap);
        // The bitmap is recycled as soon as it is encoded, so only the Base64 string is held while
        // the request runs.
        gcBitmap(bitmap);
        RequstClient.AppBase64ImgUpload(base64Img, Base64Util.FORMAT, handler);
    }
}
