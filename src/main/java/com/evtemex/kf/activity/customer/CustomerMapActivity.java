/*
 * Lets the user choose a customer's position on a map. The first point is the current location
 * from getLocation, unless the user has already long-pressed. Each chosen point moves the map,
 * places a marker and starts an asynchronous reverse geocode for its address. The confirm button
 * posts a CustomerMap through EventBus only when a point exists and its address has arrived, then
 * goes back. The long press, the location callback and the geocoder listener all write latitude,
 * longitude, address, markerA and isfirstSD.
 */
package com.evtemex.kf.activity.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseLocationActivity;
import com.evtemex.kf.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * 客户定位：先定位到当前位置，长按地图重新选点，确定后通过 EventBus 发送 CustomerMap
 */
public class CustomerMapActivity extends BaseLocationActivity {
    static final String TAG = "CustomerMapActivity";

    /** 还没有标记点时为 true */
    boolean isfirstSD = true;
    /**
     * At most one marker is kept: a long press removes the previous one before placing its own.
     */
    Marker markerA;
    BaiduMap mBaiduMap;
    /**
     * 0 means no point yet; confirm refuses to send when latitude or longitude is 0.
     */
    double latitude;
    double longitude;
    /**
     * Stays null between a pick and the reverse geocode answer, and confirm waits while it is
     * empty.
     */
    private String address;

    private MapView mMapView;
    private GeoCoder geoCoder;

    /**
     * 选中的位置，客户档案页面接收
     */
    public static class CustomerMap {
        public double longitude;
        public double latitude;
        public String address;

        /**
         * Takes longitude before latitude, unlike LatLng(lat, lng); confirm passes the arguments
         * in this order.
         */
        public CustomerMap(double longitude, double latitude, String address) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cmap);
        // The order matters: initViews sets mBaiduMap, setListener uses it and creates geoCoder,
        // and initData can then call addMyLocation, which needs geoCoder.
        initViews();
        setListener();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("客户位置");
        textview_right.setText("确定");
        mMapView = (MapView) findViewById(R.id.cmapView);
        mBaiduMap = mMapView.getMap();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // 长按地图：移到按下的点并记为选中的位置
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng llLatLngLocationData) {
                // markerA is always set once isfirstSD is false, so the remove acts on the
                // existing marker.
                if (!isfirstSD) {
                    markerA.remove();
                }
                // Uses the same zoom of 18 as the starting view.
                MapStatus setnewlatlng = new MapStatus.Builder().target(llLatLngLocationData).zoom(18.0f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(setnewlatlng);
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                Log.i(TAG, "onMapLongClick: " + llLatLngLocationData.latitude + ":" + llLatLngLocationData.longitude);
                latitude = llLatLngLocationData.latitude;
                longitude = llLatLngLocationData.longitude;
                // 新选点的地址由逆地理编码返回
                address = null;
                addMyLocation();
            }
        });
        textview_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        geoCoder = GeoCoder.newInstance();
        // Only the reverse result is handled, since only reverseGeoCode is ever called.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or empty answer leaves address null, so confirm keeps asking the user to
                // wait.
                if (result != null && !TextUtils.isEmpty(result.getAddress())) {
                    address = result.getAddress();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // 以当前位置作为初始选点，用户长按选过点后不再覆盖
        getLocation(new IOnLocationCallback() {
            @Override
            public void onLocationed(String addr, double lon, double lat) {
                // A lat or lon of 0 is taken as no fix; the callback also does nothing once the
                // user has chosen a point.
                if (!isfirstSD || lat == 0 || lon == 0) {
                    return;
                }
                latitude = lat;
                longitude = lon;
                address = addr;
                // newLatLngZoom centers on the point and sets the zoom in one update.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 18.0f));
                addMyLocation();
            }
        });
    }

    /**
     * 在选中的位置放标记，并查询该位置的地址
     */
    void addMyLocation() {
        LatLng point = new LatLng(latitude, longitude);
        MarkerOptions option = new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.locate));
        markerA = (Marker) mBaiduMap.addOverlay(option);
        // After this, confirm is allowed and the next long press removes this marker.
        isfirstSD = false;
        // The answer comes later, in onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    private void confirm() {
        // The same hint is shown when the first location failed and nothing was chosen.
        if (isfirstSD || latitude == 0 || longitude == 0) {
            Utils.showToast(this, "请长按地图选择客户位置");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Utils.showToast(this, "正在获取地址，请稍候");
            return;
        }
        // Posted on the default bus, so only subscribers registered there receive it; back then
        // leaves this screen.
        EventBus.getDefault().post(new CustomerMap(longitude, latitude, address));
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both objects were created by this activity and are released here.
        geoCoder.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
