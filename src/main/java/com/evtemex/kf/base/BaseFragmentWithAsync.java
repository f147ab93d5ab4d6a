/*
 * Fragment base that takes its host activity as the AsyncDialogInterface used for request progress
 * dialogs, and holds it only between attach and detach.
 */
package com.evtemex.kf.base;

import android.app.Activity;

import com.evtemex.kf.http.AsyncDialogInterface;

/**
 * 带http请求添加进度提示框 Fragment基类 若使用AsyncHttp进行提交刷新，所在切换Activity必须继承BaseActivityWithAsync
 */
public class BaseFragmentWithAsync extends BaseFragmentWithEventBus {

	public AsyncDialogInterface mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without the interface fails at attach with a message naming it.
			mListener = (AsyncDialogInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement AsyncDialogInterface or extends BaseActivityWithAsync");
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

}
