// Stand-in for the Baidu map search SDK's geocoder, an online service that is not here. A reverse
// lookup answers on the main thread with the address of the "kf.location" setting ("lat,lng,address")
// when the point lies within about 1 km of it, else with the point's coordinates written out.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(addressOf(option.location.latitude, option.location.longitude)));
                }
            }
        });
        return true;
    }

    static String addressOf(double lat, double lng) {
        String setting = System.getProperty("kf.location");
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        if (parts.length == 3 && Math.abs(Double.parseDouble(parts[0].trim()) - lat) < 0.01
                && Math.abs(Double.parseDouble(parts[1].trim()) - lng) < 0.01) {
            return parts[2];
        }
        return String.format(Locale.CHINA, "北纬%.5f 东经%.5f", lat, lng);
    }

    public void destroy() {
        listener = null;
    }
}
