/*
 * Shows a load dialog while a request runs and converts the async HTTP library's byte callbacks
 * into String callbacks. onStart opens the dialog through UIHelper, using either a caller-supplied
 * message or the default loading string, and onFinish closes it. A successful body is decoded and
 * passed through onSuccess(int, Header[], String) to onSuccess(int, String), which only logs by
 * default, so subclasses override one of those two methods. A failure is mapped by exception type
 * to a localized message and ends in onFailure(String), which closes the dialog and shows a long
 * toast.
 */
package com.evtemex.kf.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 抽出HttpHndler的Header/Data/Success/Failure
 *
 * @ClassName: MyCustomResponseHandler
 */
public class MyCustomResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Read in onStart and onFailure only; onFinish closes the dialog whatever this flag holds.
     */
    public boolean isShowLoading = true;

    private Activity mActivity;

    private Context context;

    private UIHelper uiHelper;
    /**
     * An empty value selects the default loading string in onStart; only the message constructor
     * changes it, and a null passed there would throw at the equals call.
     */
    private String msg = "";

    public MyCustomResponseHandler(Activity mActivity) {
        this.mActivity = mActivity;
        // Every constructor creates its own UIHelper, so showLoadDialog and cloesLoadDialog are
        // always called on the same instance for one request.
        uiHelper = new UIHelper();
    }

    public MyCustomResponseHandler(Activity mActivity, String msg) {
        this.mActivity = mActivity;
        this.msg = msg;
        uiHelper = new UIHelper();
    }

    public MyCustomResponseHandler(Activity mActivity, boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        this.mActivity = mActivity;
        uiHelper = new UIHelper();
    }
    public MyCustomResponseHandler(Context context,Activity mActivity) {
        this.mActivity = mActivity;
        uiHelper=new UIHelper();
        this.context=context;
    }
    
    /**
     * Notifies called when request starts and appropriate handlers are
     * called
     */
    @Override
    public void onStart() {
        super.onStart();
        // The isFinishing check keeps the dialog from being shown over an activity that is
        // closing; mActivity must be non-null for every constructor, including the one that also
        // takes a Context.
        if (isShowLoading && !mActivity.isFinishing()) {
            if (msg.equals("")) {
                uiHelper.showLoadDialog(mActivity, mActivity.getString(R.string.loading));
            } else {
                uiHelper.showLoadDialog(mActivity, msg);
            }
        }
    }

    /**
     * Notifies called when request is finished
     */
    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog is closed even when isShowLoading is false, and the close is skipped once the
        // activity is finishing.
        if (!mActivity.isFinishing()) {
            uiHelper.cloesLoadDialog();
        }
    }

    /**
     * Returns when request succeeds
     *
     * @param statusCode    http response status line
     * @param headers       response headers if any
     * @param bytes         response body in bytes
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // new String(bytes) decodes with the platform default charset, and a null body throws here
        // before any subclass callback runs.
        onSuccess(statusCode, headers, new String(bytes));
    }

    /**
     * Returns when request failed
     *
     * @param statusCode      http response status line
     * @param headers         response headers if any
     * @param responseBody    response body if any
     * @param error           cause of the failure
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        LogUtil.d("zd", error.toString());

        // Same order as the other handlers: both timeout types are IOException subclasses, so they
        // are tested before the general IOException branch.
        if (error instanceof HttpException) {
            onFailure(mActivity.getString(R.string.networkFailure));
        } else if (error instanceof SocketTimeoutException) {
            onFailure(mActivity.getString(R.string.responseTimeout));
        } else if (error instanceof ConnectTimeoutException) {
            onFailure(mActivity.getString(R.string.requestTimeout));
        } else if (error instanceof IOException) {
            onFailure(mActivity.getString(R.string.networkError));
        } else if (error instanceof JSONException) {
            onFailure(mActivity.getString(R.string.jsonError));
        } else {
            // The fallback shows the raw body as the message; a null responseBody makes new String
            // throw NullPointerException.
            onFailure(new String(responseBody));
        }
    }

    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        onSuccess(statusCode, responseBody);
    }

    public void onSuccess(int statusCode, String responseBody) {
        LogUtil.dTraceUnable("返回Responce", responseBody);
    }

    /**
     * Returns when request failed
     *
     * @param error error message
     */
    public void onFailure(String error) {
        // The library calls onFinish after onFailure, so on a failed request with loading shown,
        // cloesLoadDialog runs twice.
        if (isShowLoading) {
            uiHelper.cloesLoadDialog();
        }
        Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
    }
}
