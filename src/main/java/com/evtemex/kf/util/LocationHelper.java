/*
 * Delivers one fix to a callback. It comes at once from the last known GPS or network fix, or
 * later from the first update any enabled provider sends. The listener unregisters itself on that
 * first update, so the callback runs at most once per lauchLocation call, on the main looper.
 * Without location permission the calls throw SecurityException, which is caught and printed, and
 * then no callback ever comes.
 */
package com.evtemex.kf.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * One GPS fix from the system LocationManager (WGS-84 coordinates). The last known fix is used
 * when there is one; otherwise the first fix from GPS or the network provider is delivered.
 */
public class LocationHelper {

    public interface IOnLocationCallback {
        void onLocation(double latitude, double longitude);
    }

    private static LocationHelper instance;

    private LocationManager mLocationManager;

    private LocationHelper(Context context) {
        // The application context is used so the singleton holds no Activity.
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * synchronized makes the lazy creation happen once; the first caller's context supplies the
     * LocationManager.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void lauchLocation(final IOnLocationCallback callback) {
        try {
            // GPS is checked before network, and the first non-null last known fix is returned
            // whatever its age.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    callback.onLocation(last.getLatitude(), last.getLongitude());
                    return;
                }
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // removeUpdates drops this listener from every provider it was registered
                    // with, so later updates from other providers never reach the callback.
                    mLocationManager.removeUpdates(this);
                    callback.onLocation(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Only enabled providers are registered, with time and distance 0. If none is enabled,
            // no callback is ever made.
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
