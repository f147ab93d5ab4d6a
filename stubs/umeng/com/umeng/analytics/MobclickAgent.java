// Stand-in for the Umeng analytics service: page visits are not reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Empty in this stub, unlike Umeng's SDK, which times sessions between onResume and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
