/*
 * Tracks open activities in one static stack that every caller shares, since the singleton holds
 * no state of its own. Finishing always goes through finishActivity(Activity), which drops the
 * entry before calling finish, so a later removeActivity from onDestroy finds nothing left to
 * remove.
 */
package com.evtemex.kf.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities on a stack (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy) so that the top one, one given, all of a class, or all of them can be closed.
 */
public class AppManager {

	/**
	 * Static, so it lives as long as the class; the same Activity added twice sits in it twice,
	 * and remove drops only the first match.
	 */
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** Finishes the activity added last. */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			// lastElement is the entry added most recently, the top of the stack.
			finishActivity(activityStack.lastElement());
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already finishing is still removed but gets no second finish
			// call.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** Finishes every open activity of the given class. */
	public void finishActivity(Class<?> cls) {
		// a copy, since finishing removes from the stack
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// The match is on the exact class, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		// The loop runs over a copy because each finishActivity call removes from activityStack
		// while it is iterated.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}

	/**
	 * Leaves the app by closing every activity. The process is left to the system (no
	 * System.exit), so the session statics stay until Android reclaims it.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
