/*
 * Adapts the JSON response handler for callers that parse into T themselves and may supply an
 * AsyncDialogInterface for loading UI. onStart and onFinish forward to that listener when one is
 * set. A successful body is first checked for a login elsewhere. It is then handed to the base
 * handler, which calls parseResponse and passes the result to the four-argument onSuccess.
 * Failures become a toast.
 */
package com.evtemex.kf.http;

import android.app.Activity;
import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.LoginonOtherUtil;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class GsonResponseHander<T> extends BaseJsonHttpResponseHandler<T> {
    public Context context;
    public AsyncDialogInterface listener;

    public GsonResponseHander(Context context) {
        // Without a listener, no loading UI is shown.
        this(context, null);
    }

    public GsonResponseHander(Context context, AsyncDialogInterface lintener) {
        this.context = context;
        this.listener = lintener;
    }

    public void onStart() {
        if (listener != null) {
            listener.beginAsync();
        }
    }

    public void onFinish() {
        if (listener != null) {
            listener.endAsync();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // The context must be an Activity here or the cast throws; if the login check matches,
        // both parsing and the success callback are skipped.
        if (!LoginonOtherUtil.isLoginOnOther((Activity) context, new String(responseBytes))) {
            super.onSuccess(statusCode, headers, responseBytes);
        }
    }

    @Override
    protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        // Returns null, so subclasses that need a parsed object must override this.
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
        LogUtil.dTraceUnable("RequstClient", rawJsonResponse);
    }

    // 数据加载失败回调
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse) {
        LogUtil.eTraceUnable("RequstClient", rawJsonData);
        // Timeouts are tested before IOException because both are IOException subclasses.
        if (throwable instanceof HttpException) {
            onFailure(context.getString(R.string.networkFailure));
        } else if (throwable instanceof SocketTimeoutException) {
            onFailure(context.getString(R.string.responseTimeout));
        } else if (throwable instanceof ConnectTimeoutException) {
            onFailure(context.getString(R.string.requestTimeout));
        } else if (throwable instanceof IOException) {
            onFailure(context.getString(R.string.networkError));
        } else if (throwable instanceof JSONException) {
            onFailure(context.getString(R.string.jsonError));
        } else {
            // Other errors show the raw response text in the toast.
            onFailure(rawJsonData);
        }
    }

    public void onFailure(String rawJsonData) {
        UIHelper.showToast(context, rawJsonData);
    }
}
