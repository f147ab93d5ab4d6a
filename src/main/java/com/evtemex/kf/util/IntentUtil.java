/*
 * Starts the given activity class from any context. It adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, because Android requires a task for a start made from such a
 * context.
 */
package com.evtemex.kf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a screen by its class.
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
