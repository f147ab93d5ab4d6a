/*
 * Fetches the banner list for AppContext's company and passes a copy of it to the listener.
 * Setting the listener is what sends the request, so each call sends another one, and nothing is
 * fetched until a listener is set. gotoWitchOne is separate from this flow: it opens a banner's
 * ACTION in a browser.
 */
package com.evtemex.kf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.bean.BannerItem;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Loads the home page banner list (findFirstPagePoster). Setting the listener starts the load;
 * the listener gets the banners once the reply is a success.
 */
public class ImageDataLoader {

    public interface OnLoaderCompleteListener {
        void onComplete(ArrayList<BannerItem.BannerBean> imagePath);
    }

    private Context mContext;
    private OnLoaderCompleteListener mListener;

    public ImageDataLoader(Context context) {
        // Must be an Activity, because load casts it for CustomResponseHandler; any other Context
        // throws ClassCastException once the listener is set.
        mContext = context;
    }

    public void setOnLoaderCompleteListener(OnLoaderCompleteListener listener) {
        mListener = listener;
        load();
    }

    private void load() {
        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        RequstClient.iQueryBannerList(params, new CustomResponseHandler((Activity) mContext, false) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                BannerItem result = BannerItem.ParseJson(content);
                // A null parse result, null data or a missing listener skips the callback without
                // notice. Copying the list means changes the listener makes do not touch
                // result.data.
                if (result != null && result.data != null && mListener != null) {
                    mListener.onComplete(new ArrayList<BannerItem.BannerBean>(result.data));
                }
            }
        });
    }

    /** A banner whose ACTION is a web address opens it in the browser; others do nothing. */
    public static void gotoWitchOne(Context context, BannerItem.BannerBean info) {
        // startsWith("http") also accepts "https"; other schemes and plain text do nothing.
        if (info == null || TextUtils.isEmpty(info.ACTION) || !info.ACTION.startsWith("http")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.ACTION));
        // startActivity throws ActivityNotFoundException when no app can view the address.
        context.startActivity(intent);
    }
}
