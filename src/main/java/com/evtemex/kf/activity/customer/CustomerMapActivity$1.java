package com.evtemex.kf.activity.customer;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Long-press handler: moves the map to the pressed point and records it as the chosen position.
 */
class CustomerMapActivity$1 implements BaiduMap.OnMapLongClickListener {
    final CustomerMapActivity activity;

    CustomerMapActivity$1(CustomerMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng llLatLngLocationData) {
        // Before the first marker exists markerA cannot be removed; afterwards the old marker is
        // dropped so only one remains.
        if (!activity.isfirstSD) {
            activity.markerA.remove();
        }

        // Zoom 18 centres closely on the pressed point.
        MapStatus setnewlatlng = new MapStatus.Builder().target(llLatLngLocationData).zoom(18.0f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(setnewlatlng);
        activity.mBaiduMap.setMapStatus(mMapStatusUpdate);

        Log.i(CustomerMapActivity.TAG, "onMapLongClick: " + llLatLngLocationData.latitude + ":" + llLatLngLocationData.longitude);
        activity.latitude = llLatLngLocationData.latitude;
        activity.longitude = llLatLngLocationData.longitude;
        activity.addMyLocation();
    }
}
