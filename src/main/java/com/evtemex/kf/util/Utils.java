/*
 * Collects short UI helpers: showing toasts, posting events on the default EventBus, and
 * converting dp values to pixels for the current screen density.
 */
package com.evtemex.kf.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import com.evtemex.kf.R;

import de.greenrobot.event.EventBus;

public class Utils {
	
	public static void showParseError(Activity mActivity) {
		Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error),
				Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Activity mActivity, String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	public static void notify(Object o) {
		// Sends the object to every subscriber registered on the default EventBus for its type.
		EventBus.getDefault().post(o);
	}
	
	public static int dp2px(Context mContext, int dp){
		// Scales by the display density and truncates toward zero, so 10 dp at a density of 1.5
		// gives 15 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}
}
