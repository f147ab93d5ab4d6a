/*
 * Writes one debug log line with the current user id from AppContext.getUserId_2 each time
 * startService is called; it starts nothing else.
 */
package com.evtemex.kf.util;

import android.content.Context;
import android.util.Log;

import com.evtemex.kf.AppContext;

/**
 * Stand-in for the Baidu YingYan (track service) start-up. The real SDK runs a tracking service
 * on the device that reports the user's trail to Baidu under the user's id; that SDK is not
 * available here, so startService only logs the request.
 */
public class BaiDuYingYanUtil {

    private static final String TAG = "BaiDuYingYanUtil";

    public static void startService(Context context) {
        Log.d(TAG, "track service start requested for entity " + AppContext.getUserId_2());
    }
}
