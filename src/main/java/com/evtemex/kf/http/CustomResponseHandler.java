/*
 * Wraps the async HTTP handler with a loading dialog, a check for a login elsewhere and readable
 * failure messages. onStart opens the dialog and onFinish closes it. A successful body passes the
 * login check before reaching the string overloads that subclasses override. Failures end in a
 * long toast.
 */
package com.evtemex.kf.http;

import android.app.Activity;
import android.widget.Toast;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.LoginonOtherUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class CustomResponseHandler extends AsyncHttpResponseHandler {
	private Activity mActivity;
	private UIHelper uiHelper;
	/**
	 * Public so callers can turn the dialog off; it gates opening in onStart and closing in
	 * onFailure(String), but onFinish closes the dialog regardless.
	 */
	public boolean isShowLoading=true;
	private String msg="";
	public CustomResponseHandler(Activity activity) {
		mActivity=activity;
		uiHelper = new UIHelper();
	}
	public CustomResponseHandler(Activity activity,String hintMsg) {
		mActivity=activity;
		msg=hintMsg;
		uiHelper = new UIHelper();
	}
	public CustomResponseHandler(Activity activity,boolean isShowLoading) {
		this.isShowLoading=isShowLoading;
		mActivity=activity;
		uiHelper = new UIHelper();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skips the dialog while the activity is finishing; an empty hint falls back to the
		// default loading text.
		if(isShowLoading&&!mActivity.isFinishing()){
			if(msg.equals(""))
				uiHelper.showLoadDialog(mActivity, mActivity.getString(R.string.loading));
			else 
				uiHelper.showLoadDialog(mActivity, msg);
		}
	}
	@Override
	public void onFinish() {
		super.onFinish();
		if(!mActivity.isFinishing())
			uiHelper.cloesLoadDialog();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset; when it signals a login
		// elsewhere, no success overload runs.
		if (!LoginonOtherUtil.isLoginOnOther(mActivity,new String(responseBody))) {
			onSuccess(statusCode, headers, new String(responseBody));
		}
	}

	// 数据加载失败回调
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		LogUtil.d("zd", error.toString());
		// Order matters: both timeout types are IOExceptions, so they must be tested before the
		// IOException branch or they would get the generic network message.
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
			// Any other error shows the response body itself as the message.
			onFailure(new String(responseBody));
		}
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		// Subclasses may override either overload; by default the chain ends in logging only.
		onSuccess(statusCode, content);
	}

	public void onSuccess(int statusCode, String content) {
		LogUtil.dTraceUnable("返回Responce",content);
	}

	public void onFailure(String error) {
		if(isShowLoading)uiHelper.cloesLoadDialog();
		Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
	}
}
