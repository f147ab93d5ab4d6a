/*
 * Text-body counterpart of the JSON handler: the library's TextHttpResponseHandler decodes the
 * body, and because onSuccess(int, Header[], String) is not implemented here, every concrete
 * subclass must supply it. onStart and onFinish drive the optional AsyncDialogInterface. A failure
 * is mapped by exception type to a localized string and then passed to onFailure(String), which
 * shows a toast by default. A successful response reaches the subclass directly, with no logging
 * and no login check.
 */
package com.evtemex.kf.http;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 返回数据为string类型的回调
 */
public abstract class StringResponseHandler extends TextHttpResponseHandler {
    /**
     * Optional; when null, no beginAsync or endAsync call is made.
     */
    private AsyncDialogInterface dialogInterface;
    private Context context;

    public StringResponseHandler(Context context, AsyncDialogInterface dialogInterface) {
        this.context = context;
        this.dialogInterface = dialogInterface;
    }

    /**
     * Notifies called when request starts and appropriate handlers are
     * called
     */
    @Override
    public void onStart() {
        super.onStart();
        if (dialogInterface != null)
            dialogInterface.beginAsync();
    }

    /**
     * Notifies called when request is finished
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (dialogInterface != null)
            dialogInterface.endAsync();
    }

    /**
     * Returns when request failed
     *
     * @param statusCode      http response status line
     * @param headers         response headers if any
     * @param responseString    response body if any
     * @param throwable       cause of the failure
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The timeout branches come before IOException because both timeout exceptions extend it;
        // if they came after, they would get the generic network message.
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
            // Unmatched Throwables pass the raw response text, which may be null, straight on to
            // onFailure(String).
            onFailure(responseString);
        }
    }

    /**
     * Returns when request failed
     *
     * @param error error message
     */
    public void onFailure(String error) {
        // Toast
        UIHelper.showToast(context, error);
    }
    

}
