/*
 * Ties EventBus registration to the activity lifecycle: the activity is registered right after the
 * parent onCreate and removed before the parent onDestroy, so no events reach a destroyed
 * activity.
 */
package com.evtemex.kf.base;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * 注册EventBus的Activity基类，子类直接实现onEvent方法接收事件
 */
public abstract class BaseActivityWithEventBus extends AbstractBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
