/*
 * Lets a fragment get a local image path from the camera or the gallery, with optional cropping.
 * showCameraPopwindow opens a chooser popup. Taking a photo launches the camera into a new
 * timestamped file; picking one launches the system gallery. Each launch uses a request code, and
 * onActivityResult matches on it to resolve a filesystem path. It then either starts the crop
 * intent or passes the path to onPhotoPickComplete, which subclasses override. The crop flag and
 * the target files are fields set before a launch and read when its result arrives, and
 * captureFile is also kept through saved instance state. Static helpers turn content and document
 * URIs into file paths.
 */
package com.evtemex.kf.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evtemex.kf.R;
import com.evtemex.kf.util.imageupload.SelectPicPopupWindow;

import java.io.File;

/**
 * 调用相机拍照、调用相册选取照片
 *
 */
public class PhotoPickerFragment extends BaseFragmentWithEventBus {

    //调用说明：
    /*
    * 需要实现onPhotoPickComplete（）主要是接受path
    * showCameraPopwindow(vMain, crop)会弹出选择框
    */

    /** 日志标签 */
    private static final String TAG = "PhotoPickerFragment";

    /**
     * MIME type given to both picker intents, so only images are offered.
     */
    private static final String IMAGE_TYPE = "image/*";
    /**
     * File name suffixes appended to the elapsed-realtime milliseconds, e.g. 123456 gives
     * 123456_capture.jpg or 123456_crop.jpg.
     */
    private static final String CAPTURE_FILE_NAME = "_capture.jpg";
    private static final String CROP_FILE_NAME = "_crop.jpg";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct.
     */
    public static final int FROM_GALLERY = 1;
    public static final int FROM_CAPTURE = 2;
    public static final int FROM_CROP = 3;
    public static final int FROM_CONTENT = 4;

    /** 拍照文件 */
    private File captureFile;
    /** 裁剪文件 */
    private File cropFile;
    private SelectPicPopupWindow mPopupWindow;
    /**
     * Set on every showCameraPopwindow call and read when the gallery, content or camera result
     * arrives to decide whether to crop.
     */
    private boolean crop = false;
    /**
     * Private and never reassigned in this class, so crops are requested at 400x300.
     */
    private boolean isLarge = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLazy(false);
        // Restores only when the field is still null, so a live instance keeps the file chosen by
        // the latest capture.
        if (savedInstanceState != null && captureFile == null) {
            String capturePath = savedInstanceState.getString("captureFile");
            if (capturePath != null) {
                captureFile = new File(capturePath);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets the camera result be matched to its file even if the fragment is
        // recreated while the camera app is in front.
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getAbsolutePath());
        }
    }


    /**
     * The popup and its click listener are built on the first call and reused; only the crop flag
     * changes on later calls.
     */
    public void showCameraPopwindow(View vMain, boolean crop) {
        this.crop = crop;
        if (mPopupWindow == null) {
            mPopupWindow = new SelectPicPopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the chooser before any external activity is started.
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            // Each photo gets a fresh file, replacing the previous captureFile
                            // reference.
                            captureFile = getCaptureFile(mContext);
                            launchCamera(captureFile);
                            break;
                        case R.id.btn_pick_photo:
                            launchGallery();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Guards against showing the same popup twice.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(vMain,
                    Gravity.BOTTOM, 0,
                    0);
        }
    }

    /**
     * 启动相机应用程序进行拍照
     *
     * @param photoFile 照片暂存文件
     */
    public void launchCamera(File photoFile) {
        Log.d(TAG, "\u6253\u5f00\u76f8\u673a");
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file; onActivityResult then checks for the file
        // rather than reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, FROM_CAPTURE);
    }

    /** 启动相册应用选取照片 */
    public void launchGallery() {
        // launchSys returns true only when no activity can handle the pick, and only then is the
        // toast shown.
        if (launchSys()) {
            launchFinally();
        }
    }

    /**
     * 设置剪切照片参数
     */
    public void startCrop(File photoFile) {
        //系统自带的剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置数据和类型
        intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
        //设置可裁剪
        intent.putExtra("crop", "true");
        //X,Y方向的比例
        intent.putExtra("aspectX", 4);
        // A 4:3 ratio matches both output sizes: 400x300 and 200x150.
        intent.putExtra("aspectY", 3);
        //裁剪区的宽和高
        intent.putExtra("outputX", isLarge ? 400 : 200);
        intent.putExtra("outputY", isLarge ? 300 : 150);
        intent.putExtra("scale", true);
        //是否设置返回值
        intent.putExtra("return-data", true);
        //真实的地址
        cropFile = getCropFile(mContext);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, FROM_CROP);
    }

    /** 启动系统相册应用进行照片选取 */
    private boolean launchSys() {
        Log.d(TAG, "\u6253\u5f00\u7cfb\u7edf\u76f8\u518c");
        // ACTION_PICK on the external images table returns a content URI in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        try {
            startActivityForResult(intent, FROM_GALLERY);
            // Returns false on a successful launch; true means no handler was found.
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    /** 启动第三方文件浏览器应用进行照片选取 */
    private boolean launch3partyBroswer() {
        Log.d(TAG, "\u6253\u5f00\u6587\u4ef6\u6d4f\u89c8\u5668");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        Intent wrapperIntent = Intent.createChooser(intent, null);
        try {
            startActivityForResult(wrapperIntent, FROM_CONTENT);
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    /** 提示用户相机或相册不支持 */
    private boolean launchFinally() {
        // Shows a long toast and always returns false, which launchGallery does not use.
        Toast.makeText(mContext, "\u60a8\u7684\u7cfb\u7edf\u6ca1\u6709\u6587\u4ef6\u6d4f\u89c8\u5668\u6216\u5219\u76f8\u518c\u652f\u6301,\u8bf7\u5b89\u88c5\uff01", Toast.LENGTH_LONG).show();
        return false;
    }


    /**
     * Reads the DATA column of the first matching row. It returns an empty string when the query
     * yields no cursor or no rows.
     */
    public static String getPhotoPathByLocalUri(Context context,
                                                Uri uri, String selection, String[] selectionArgs) {
        String photoPath = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri,
                filePathColumn, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photoPath = cursor.getString(columnIndex);
            cursor.close();
        }
        return photoPath;
    }


    /**
     * Uses the external storage root when it is mounted and the app's internal files dir
     * otherwise. The app_name_eng string is appended as a subdirectory and created when missing.
     */
    public static String getStoragePathIfMounted(Context context) {
        // 此方法会检查存储设备的可用性，并返回可以使用的存储空间的绝对路径
        File targetDir = context.getFilesDir();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            targetDir = Environment.getExternalStorageDirectory();
        }
        String name = context.getString(R.string.app_name_eng);
        final File file = buildPath(targetDir, name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取拍照存储文件
     */
    public static File getCaptureFile(Context context) {
        // Milliseconds since boot make names unique between calls, but two calls within the same
        // millisecond would get the same file.
        String fileName = SystemClock.elapsedRealtime() + CAPTURE_FILE_NAME;
        return new File(PhotoPickerFragment.getStoragePathIfMounted(context), fileName);
    }

    /**
     * 获取裁剪存储文件
     */
    public static File getCropFile(Context context) {
        String fileName = SystemClock.elapsedRealtime() + CROP_FILE_NAME;
        return new File(PhotoPickerFragment.getStoragePathIfMounted(context), fileName);
    }

    //一级目录生成二级目录方法
    public static File buildPath(File base, String... segments) {
        File cur = base;
        for (String segment : segments) {
            if (cur == null) {
                cur = new File(segment);
            } else {
                cur = new File(cur, segment);
            }
        }
        return cur;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果状态码无效则直接返回
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == FROM_GALLERY) {
            // 如果未选择照片则直接返回
            if (data == null || data.getData() == null) {
                return;
            }
            // The gallery returns a content URI, which is resolved through the DATA column.
            String path = PhotoPickerFragment.getPhotoPathByLocalUri(mContext, data.getData(), null, null);
            Log.d(TAG, "\u7cfb\u7edf\u76f8\u518c\u8fd4\u56de\u8def\u5f84 path: " + path);
            if (crop) {
                // When cropping, an empty path ends the flow silently; without cropping, even an
                // empty path reaches onPhotoPickComplete.
                if (!TextUtils.isEmpty(path)) {
                    startCrop(new File(path));
                }
            } else {
                onPhotoPickComplete(path);
            }
        } else if (requestCode == FROM_CONTENT) {
            // 如果未选择照片则直接返回
            if (data == null || data.getData() == null) {
                return;
            }
            String path = PhotoPickerFragment.getPath(mContext, data.getData());
            Log.d(TAG, "\u6587\u4ef6\u6d4f\u89c8\u5668\u8fd4\u56de\u8def\u5f84 path: " + path);
            if (crop) {
                if (!TextUtils.isEmpty(path)) {
                    startCrop(new File(path));
                }
            } else {
                onPhotoPickComplete(path);
            }
        } else if (requestCode == FROM_CAPTURE) {
            // The result intent is not used, because the image was written to captureFile through
            // EXTRA_OUTPUT; the file's existence marks a completed capture.
            if (captureFile != null && captureFile.exists()) {
                Log.d(TAG, "\u62cd\u7167\u8fd4\u56de\u8def\u5f84 path: " + captureFile.getAbsolutePath());
                if (crop) {
                    startCrop(captureFile);
                } else {
                    onPhotoPickComplete(captureFile.getAbsolutePath());
                }
            }
        } else if (requestCode == FROM_CROP) {
            // Delivers the cropped file, then removes the capture file whether or not the crop
            // file exists.
            if (cropFile != null && cropFile.exists()) {
                Log.d(TAG, "\u88c1\u526a\u8fd4\u56de\u8def\u5f84 path: " + cropFile.getAbsolutePath());
                onPhotoPickComplete(cropFile.getAbsolutePath());
            }
            if (captureFile != null && captureFile.exists()) {
                captureFile.delete();
            }
        }

    }

    /**
     * 拍照完成回调
     */
    public void onPhotoPickComplete(String path) {

    }


    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPath(final Context context, final Uri uri) {

        // Document-provider URIs are only checked on KitKat and later; plain content and file
        // URIs are handled on every version.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat) {
            String selection = null;
            String[] selectionArgs = null;
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // A document id such as primary:DCIM/a.jpg splits into the volume primary and the
                // relative path DCIM/a.jpg.
                final String[] split = getDocumentId(uri).split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    // Only the primary volume is mapped; ids for other volumes fall through to the
                    // content-scheme handling below.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                // Download ids must parse as a long; a non-numeric id makes the method return
                // null.
                final String id = getDocumentId(uri);
                final Uri contentUri;
                try {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }

                return PhotoPickerFragment.getPhotoPathByLocalUri(context, contentUri, null, null);
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                // An id such as image:42 selects the images table and queries it with _id=? bound
                // to 42.
                final String[] split = getDocumentId(uri).split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };

                // Types other than image, video or audio return null.
                if (contentUri == null) {
                    return null;
                }
                return PhotoPickerFragment.getPhotoPathByLocalUri(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Return the remote address
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            // Any other content URI is queried directly for its DATA column.
            return PhotoPickerFragment.getPhotoPathByLocalUri(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already carry the filesystem path.
            return uri.getPath();
        }

        // URIs with other schemes, or none, yield null.
        return null;
    }

    /**
     * Get the document id for the passed in Uri.
     *
     * @param uri The Uri to check.
     * @return The document id of the Uri.
     */
    private static String getDocumentId(Uri uri) {
        // Takes the whole decoded document id.
        return DocumentsContract.getDocumentId(uri);
    }

    /**
     * @return true if the uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // A null authority yields false, since equals is called on the literal.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @return true if the uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @return true if the uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @return true if the uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
