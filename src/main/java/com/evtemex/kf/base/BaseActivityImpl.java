/*
 * Concrete subclass that implements every step as a no-op, with a blank layout and an empty title,
 * so a screen can use only the async loading support.
 */
package com.evtemex.kf.base;

import com.evtemex.kf.R;

/**
 * 接口实现
 */

public class BaseActivityImpl extends BaseActivityWithAsync {

	@Override
	protected int getContentViewID() {
		return R.layout.blank_layout;
	}

	@Override
	public void findView() {
	}

	@Override
	public void findData() {
	}

	@Override
	public void findListener() {
	}

	@Override
	public String getThisTitle() {
		return "";
	}

}
