// Stand-in for the Baidu location SDK's fix: the values LocationClient was given.
package com.baidu.location;

import java.util.List;

/**
 * Values come only from this constructor; the SDK class also has setters, which this stub lacks.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String time;
    private final int locType;
    private final List<Poi> poiList;

    public BDLocation(double latitude, double longitude, String addrStr, String time, int locType, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.time = time;
        this.locType = locType;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
