/*
 * Adds a server upload to photo picking. Each picked path replaces the contents of imgPathes and
 * is handed to ImageUpload when needUpload is set. On success, each returned URL is paired by
 * index with imgPathes and passed to onUpLoadSuccess, which collects it in imgUrls. An empty or
 * null result, or a failure, shows a toast.
 */
package com.evtemex.kf.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.evtemex.kf.R;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.imageupload.ImageUpload;

import java.util.ArrayList;

/**
 * 带有上传服务器功能的图片选取
 *
 */
public class UploadPhotoPickerFragment extends BaseLocationFragment {

    private static final String TAG = "UploadPhotoPickerFragment";
    protected ArrayList<String> imgUrls = new ArrayList<>();
    protected ArrayList<String> imgPathes = new ArrayList<>();
    private boolean needUpload = true;

    @Override
    public void onPhotoPickComplete(String path) {
        super.onPhotoPickComplete(path);
        LogUtil.d(TAG, "path: " + path);
        // Clearing first leaves only the current path, which the index pairing in UpLoadSuccess
        // relies on.
        imgPathes.clear();
        imgPathes.add(path);
        if (needUpload) {
            beginUpload(imgPathes);
        } else {
            onUpLoadSuccess("", path);
        }

    }


    private ImageUpload mIUpload;
    private ImageUpload.UpLoadImageListener uploadListener = new ImageUpload.UpLoadImageListener() {


        @Override
        public void UpLoadSuccess(ArrayList<String> netimageurls) {
            if (netimageurls != null && netimageurls.size() > 0) {
                //上传成功
                LogUtil.i(TAG, "----\u4e0a\u4f20\u56fe\u7247\u6210\u529f-----" + netimageurls.size());
                for (int i = 0; i < netimageurls.size(); i++) {
                    // Pairs the URL at index i with the path at index i; a result with more URLs
                    // than paths would throw IndexOutOfBoundsException.
                    onUpLoadSuccess(netimageurls.get(i), imgPathes.get(i));
                }
            } else {
                UpLoadFail();
            }
        }

        @Override
        public void UpLoadFail() {
            showMyToast(getString(R.string.toast_upload_failed));
        }
    };

    protected void beginUpload(ArrayList<String> pathes) {
        // A new uploader is created on every call and replaces the previous reference.
        mIUpload = new ImageUpload(getActivity(), pathes, uploadListener);
        mIUpload.startLoad();
    }

    protected void showMyToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onUpLoadSuccess(String imageUrl, String imagePath) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // imgUrls is never cleared here, so URLs accumulate across picks.
            imgUrls.add(imageUrl);
        }
        if (!TextUtils.isEmpty(imagePath) && !imgPathes.contains(imagePath)) {
            // Adds the path to imgPathes unless onPhotoPickComplete already put it there.
            imgPathes.add(imagePath);
        }
    }

}
