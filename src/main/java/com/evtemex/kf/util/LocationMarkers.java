/*
 * Loads one person's location records for a day and draws one marker for each point that has
 * coordinates; tapping a marker shows that record's time and address. The records list is shared
 * by load, which replaces its contents on each successful reply, and by the click listener set in
 * the constructor, which finds a record by the "index" stored in the marker. Each redraw clears
 * the whole map, so any other overlays on it are removed as well.
 */
package com.evtemex.kf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evtemex.kf.R;
import com.evtemex.kf.bean.LocationRecordBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 一个人一天的定位点标在地图上（定位查询、工作检查的地图）：点击标记查看时间和地址
 */
public class LocationMarkers {

    private final Activity activity;
    private final BaiduMap map;
    /**
     * Marker i refers to records.get(i); indexes of skipped points stay unused, so the numbering
     * stays in line.
     */
    private final List<LocationRecordBean.LocationRecordDeailBean> records = new ArrayList<LocationRecordBean.LocationRecordDeailBean>();

    public LocationMarkers(final Activity activity, BaiduMap map) {
        this.activity = activity;
        this.map = map;
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads the list index that showMarkers stored in the marker; the size check below
                // keeps an index past the current list from throwing.
                int index = marker.getExtraInfo().getInt("index");
                if (index < records.size()) {
                    LocationRecordBean.LocationRecordDeailBean item = records.get(index);
                    new AlertDialog.Builder(activity).setTitle(item.SIGN_TIME).setMessage(item.SIGN_ADDRESS)
                            .setPositiveButton("确定", null).show();
                }
                return true;
            }
        });
    }

    /**
     * 查询某人某天的定位点
     */
    public void load(String userId, String date) {
        RequstClient.findLocationRecordByuserIdAndDay(userId, date, new CustomResponseHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Only "000" and "999" are handled. Any other status does nothing and leaves
                    // the old records and markers in place.
                    if ("000".equals(obj.getString("status"))) {
                        // Once the status is known, the same text is parsed a second time with
                        // Gson, this time into the bean.
                        LocationRecordBean bean = new Gson().fromJson(content, LocationRecordBean.class);
                        records.clear();
                        if (bean.data != null) {
                            records.addAll(bean.data);
                        }
                        // Markers are redrawn even when the list is empty, which clears the
                        // previous points before the no-data toast.
                        showMarkers();
                        if (records.isEmpty()) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.no_data));
                        }
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(activity, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    // A missing status or msg key makes getString throw, so such a reply lands
                    // here and shows the parse error.
                    e.printStackTrace();
                    Utils.showParseError(activity);
                }
            }
        });
    }

    /**
     * 地图移到最后一个定位点
     */
    private void showMarkers() {
        map.clear();
        LatLng last = null;
        for (int i = 0; i < records.size(); i++) {
            double lat = MathUtil.stringToDouble(records.get(i).LATITUDE);
            double lon = MathUtil.stringToDouble(records.get(i).LONGITUDE);
            // A latitude or longitude that reads as 0 is treated as no position and skipped; i
            // still advances, so later markers keep their list index.
            if (lat == 0 || lon == 0) {
                continue;
            }
            // After the loop, last holds the final valid point in list order, and the map centres
            // on it.
            last = new LatLng(lat, lon);
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            map.addOverlay(new MarkerOptions().position(last)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.locate)).extraInfo(extra));
        }
        if (last != null) {
            // Zooms to level 15 around that point; when no point is valid, the map view stays
            // where it was.
            map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(last, 15.0f));
        }
    }
}
