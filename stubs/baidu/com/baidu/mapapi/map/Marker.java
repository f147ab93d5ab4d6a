// Stand-in for the Baidu map SDK's marker: a point overlay with its icon.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, Bundle extraInfo, LatLng position, BitmapDescriptor icon) {
        super(map, extraInfo);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
