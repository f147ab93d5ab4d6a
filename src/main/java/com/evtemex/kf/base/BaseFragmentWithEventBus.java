/*
 * Registers the fragment on the default EventBus in onCreate and unregisters it in onDestroy; the
 * isRegistered check skips a second registration, which EventBus would reject with an exception.
 */
package com.evtemex.kf.base;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * 注册EventBus的Fragment基类，子类直接实现onEvent方法接收事件
 */
public class BaseFragmentWithEventBus extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * EventBus 2.4 refuses to register a class without any onEvent method; subclasses that
	 * subscribe to nothing rely on this one. NoEvent is never posted.
	 */
	public void onEvent(NoEvent event) {
	}

	public static final class NoEvent {
		/**
		 * A private constructor means no instance can be made outside this class, which is why the
		 * handler above never fires.
		 */
		private NoEvent() {
		}
	}
}
