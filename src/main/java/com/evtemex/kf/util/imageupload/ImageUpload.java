/*
 * Uploads one path at a time: each success appends its URL to mUrls and calls uploadNext, so the
 * size of mUrls is both the count done and the index of the next path. The listener hears back
 * once, either with a copy of all URLs or with a single failure.
 */
package com.evtemex.kf.util.imageupload;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evtemex.kf.bean.Constant;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Base64Util;
import com.evtemex.kf.util.PhotoUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Uploads local pictures one after another through appBase64ImgUpload and hands back the server
 * addresses in the same order as the paths. The first failure stops the batch.
 */
public class ImageUpload {

    public interface UpLoadImageListener {
        void UpLoadSuccess(ArrayList<String> urls);

        void UpLoadFail();
    }

    private static final int MAX_SIZE = 720;

    private Activity mActivity;
    private ArrayList<String> mPaths;
    private UpLoadImageListener mListener;
    private ArrayList<String> mUrls = new ArrayList<String>();

    public ImageUpload(Activity activity, ArrayList<String> paths, UpLoadImageListener listener) {
        mActivity = activity;
        mPaths = paths;
        mListener = listener;
    }

    public void startLoad() {
        // Clearing first restarts the batch from the first path.
        mUrls.clear();
        uploadNext();
    }

    private void uploadNext() {
        // Also true at once for an empty path list, which reports success with no URLs.
        if (mUrls.size() == mPaths.size()) {
            // A copy, so that a later startLoad clearing mUrls leaves the listener's list
            // unchanged.
            mListener.UpLoadSuccess(new ArrayList<String>(mUrls));
            return;
        }
        // Shrunk to fit 720x720 before encoding; a file that cannot be decoded fails the batch.
        Bitmap bitmap = BitmapUtils.convertToBitmap(mPaths.get(mUrls.size()), MAX_SIZE, MAX_SIZE);
        if (bitmap == null) {
            mListener.UpLoadFail();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("data", Base64Util.Bitmap2StrByBase64(bitmap));
        params.put("fileType", Base64Util.FORMAT);
        // Recycled once encoded, before the request is sent.
        PhotoUtil.gcBitmap(bitmap);
        RequstClient.AppBase64ImgUpload(params, new CustomResponseHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                ImageUrlBean bean = ImageUrlBean.explainJson(content, mActivity);
                if (bean != null && Constant.SUCCESS.equals(bean.status)) {
                    mUrls.add(bean.imgUrl);
                    uploadNext();
                } else {
                    mListener.UpLoadFail();
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                mListener.UpLoadFail();
            }
        });
    }
}
