// Stand-in for the Baidu location SDK's client. The positioning hardware and service are a device that
// this machine lacks: start() hands the registered listeners one fix, on the main thread, built from the
// system property "kf.location" ("lat,lng,address"); with none set, a failed fix (no address, no position).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    public static final String SETTING = "kf.location";
    /** The SDK's location type codes of a network fix and of a failed one. */
    private static final int NETWORK_FIX = 161, SERVER_ERROR = 167;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = readFix();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation readFix() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String setting = System.getProperty(SETTING);
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        if (parts.length < 2) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, time, SERVER_ERROR, null);
        }
        String address = parts.length > 2 && option.needAddress ? parts[2] : null;
        // The POI list is always empty here, even after setIsNeedLocationPoiList(true), which in
        // the SDK asks for nearby points.
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), address, time,
                NETWORK_FIX, new ArrayList<Poi>());
    }
}
