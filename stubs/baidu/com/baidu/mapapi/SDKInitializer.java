// Stand-in for the Baidu map SDK's start-up call: the map renderer is not here, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
