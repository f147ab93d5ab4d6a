/*
 * Shows a loading dialog around async requests. beginAsync shows it once, with the text from
 * setMsg, or with the default loading string when that text is null or empty. endAsync closes it,
 * and the isShowLoading flag makes repeated calls of either do nothing.
 */
package com.evtemex.kf.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.RequstClient;

/**
 * 提供异步控制接口，使加载数据一体化
 * 
 *
 */
abstract public class BaseActivityWithAsync extends BaseActivityWithEventBus
		implements AsyncDialogInterface {

	public boolean isShowLoading = false;
	/** 加载页面 ***/
	protected UIHelper uiHelper;
	private  String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UIHelper();
	}

	@Override
	public void beginAsync() {
		if (!isShowLoading) {
			isShowLoading = true;
			if (TextUtils.isEmpty(msg)) {
				uiHelper.showLoadDialog(this, getString(R.string.loading));
			}else {
				uiHelper.showLoadDialog(this, msg);
			}
		}
	}

	@Override
	public void endAsync() {
		if (isShowLoading) {
			isShowLoading = false;
			uiHelper.cloesLoadDialog();
		}
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still open, then cancels requests through RequstClient for this
		// activity.
		endAsync();

		// 网络请求的取消
		RequstClient.cancel(this);
	}
}
