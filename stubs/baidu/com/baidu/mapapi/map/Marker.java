// Stand-in for the Baidu map SDK's marker: a point overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;

    Marker(BaiduMap map, Bundle extraInfo, LatLng position) {
        super(map, extraInfo);
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
