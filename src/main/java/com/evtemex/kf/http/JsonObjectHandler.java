/*
 * Adapts the async HTTP library's JSON callbacks into a smaller contract: subclasses implement
 * onSuccess(JSONObject) and may override onFailure(String). The library calls onStart before and
 * onFinish after each request, and these drive the optional AsyncDialogInterface through
 * beginAsync and endAsync. A successful body is logged, then passed as text to LoginonOtherUtil,
 * and the subclass callback runs only when that check returns false. Every failure, including one
 * that carries a JSON error body, goes through a single method that maps the exception type to a
 * localized message and then calls onFailure(String), which shows a toast by default.
 */
package com.evtemex.kf.http;

import android.app.Activity;
import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.LoginonOtherUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽出HttpHndler的Header/Data/Success/Failure
 *
 * @ClassName: JsonObjectHandler
 */
@NBSInstrumented
public abstract class JsonObjectHandler extends JsonHttpResponseHandler {
    /**
     * Optional; when null, onStart and onFinish skip the progress callbacks.
     */
    private AsyncDialogInterface dialogInterface;
    /**
     * Used for string resources and toasts, and cast to Activity on success, so passing a
     * non-Activity Context makes onSuccess throw ClassCastException.
     */
    private Context context;

    public JsonObjectHandler(Context context, AsyncDialogInterface dialogInterface) {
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
     * Returns when request succeeds
     *
     * @param statusCode      http response status line
     * @param headers         response headers if any
     * @param response        response body as JSON
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The instanceof test is true for every non-null response, so a null response falls
        // through to response.toString() and throws NullPointerException.
        LogUtil.dTraceUnable("返回Responce", response instanceof JSONObject?NBSJSONObjectInstrumentation.toString(response):response.toString());

        // The body is serialized again for the login check; when isLoginOnOther returns true the
        // subclass onSuccess(JSONObject) is never called for this response.
        if(!LoginonOtherUtil.isLoginOnOther((Activity) context, response instanceof JSONObject?NBSJSONObjectInstrumentation.toString(response):response.toString())){
            onSuccess(response);
        }
    }

    /**
     * Returns when request failed
     *
     * @param statusCode      http response status line
     * @param headers         response headers if any
     * @param responseString    response body if any
     * @param error           cause of the failure
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable error) {
        // error is dereferenced here, so a null Throwable throws before any message is chosen.
        LogUtil.eTraceUnable("返回Responce", error.toString());

        // Order matters: SocketTimeoutException and ConnectTimeoutException are both IOException
        // subclasses, so they are tested before the IOException branch; for example, a socket
        // timeout yields responseTimeout rather than networkError.
        if (error instanceof HttpException) {
            onFailure(context.getString(R.string.networkFailure));
        } else if (error instanceof SocketTimeoutException) {
            onFailure(context.getString(R.string.responseTimeout));
        } else if (error instanceof ConnectTimeoutException) {
            onFailure(context.getString(R.string.requestTimeout));
        } else if (error instanceof IOException) {
            onFailure(context.getString(R.string.networkError));
        } else if (error instanceof JSONException) {
            onFailure(context.getString(R.string.jsonError));
        } else {
            // Any other Throwable, such as a RuntimeException, passes the raw body text on
            // unchanged, and that text may be null.
            onFailure(responseString);
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Turns the JSON error body back into text, keeping null as null, and reorders the
        // arguments so both failure paths share the string-based mapping above.
        onFailure(statusCode, headers, errorResponse == null ? null : NBSJSONObjectInstrumentation.toString(errorResponse), throwable);
    }

    /**
     * Returns when request succeeds
     *
     * @param responseBody response body as JSON
     */
    public abstract void onSuccess(JSONObject responseBody);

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
