/*
 * Keeps the host activity as context from onAttach on, so context is null before attachment;
 * setListener is an empty hook for subclasses to override.
 */
package com.evtemex.kf.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 拍照、展示照片界面的Fragment基类
 */
public class BaseCameraFragment extends Fragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * 给控件添加事件监听器
	 */
	protected void setListener() {
	}
}
