/*
 * Obtains a device location with a Baidu LocationClient and reports it to one IOnLocationCallback.
 * getLocation may first report the cached last place, then replaces any running client with a new
 * high-accuracy bd09ll client that asks for address and POI data. MyLocationListener turns each
 * fix into address text and updates AppContext. A valid fix is reported, cached in shared
 * preferences and stops the client. With network available, an invalid fix releases the client and
 * retries after a delay until the attempt budget is spent. These steps share the callback, attempt
 * counter, client field and handler.
 */
package com.evtemex.kf.base;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.evtemex.kf.AppContext;
import com.evtemex.kf.util.LocationConvertUtils;
import com.evtemex.kf.util.LocationHelper;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.NetworkUtils;
import com.evtemex.kf.util.SharedPreUtils;

import java.util.List;

/**
 * 定位Fragment基类
 *
 *
 */
public class BaseLocationFragment extends PhotoPickerFragment {
    private LocationClient mLocationClient = null;
    /**
     * One listener instance serves every client this fragment creates, so releaseBaidu unregisters
     * the same object that getLocation registered.
     */
    private BDLocationListener listener = new MyLocationListener();

    private IOnLocationCallback callback;

    /**
     * A no-argument Handler posts to the looper of the thread that builds the fragment; retries
     * and their cancellation both go through it.
     */
    private Handler handler = new Handler();
    private final static String TAG = "BaseLocationFragment";
    private int attempt = 0;// 已尝试定位的次数

    // 最大重试定位次数
    private final static int MAX_ATTEMPT = 40;

    /**
     * Uses the client shared through AppContext and registers a new listener on each call;
     * mLocationClient stays null here, so releaseBaidu and onDestroy do not stop that shared
     * client.
     */
    public void getLocationOld(IOnLocationCallback callback) {
        this.callback = callback;
        AppContext.mLocationClient.registerLocationListener(new MyLocationListener());// 注冊监听函数
        AppContext.mLocationClient.start();
    }

    public void getLocation(IOnLocationCallback callback) {
        getLocation(false, callback);
    }

    public void getLocation(boolean toFrom, IOnLocationCallback callback) {
        this.callback = callback;
        if (!toFrom) {
            // Reports the cached last place, or a waiting message, before a fresh fix arrives;
            // reLocation also passes false, so this report is repeated on every retry.
            callbackHistory();// 调用历史数据
        }

        // A new client is created on each call, so an earlier request still running is ended
        // first: its client is released and its pending retry dropped.
        handler.removeCallbacksAndMessages(null);
        releaseBaidu();
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        // Optional，默认true，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        // Optional，默认false，设置是否需要位置语义化结果，可以在BDLocation.
        // getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(true);
        // Optional，默认false，设置是否需要POI结果，可以在BDLocation.
        // getPoi里获得
        option.setIsNeedLocationPoiList(true);
        // Optional，默认false，设置是否等待强制gps结束，主要针对单次定位的情况
        option.setIgnoreKillProcess(false);

        // Optional，默认是false，设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);
        // Optional，默认false，是否EnableSimulateGps
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);// 注冊监听函数
        mLocationClient.start();
    }

    private void callbackHistory() {
        String address = SharedPreUtils.getSharedStr(mContext, "location_name");
        String lon = SharedPreUtils.getSharedStr(mContext, "location_lon");
        String lat = SharedPreUtils.getSharedStr(mContext, "location_lat");

        // All three cached strings are needed; saveLocation writes them together, storing
        // coordinates as Double.toString text that is parsed back here.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(lon)
                && !TextUtils.isEmpty(lat)) {
            if (callback != null) {
                callback.onLocationed(address, MathUtil.stringToDouble(lon),
                        MathUtil.stringToDouble(lat));
            }
        }
        // 第一次定位的话 显示正在定位请等待
        else {
            if (callback != null) {
                callback.onLocationed("定位中...(若长时间无响应，请重新进入以获取位置)", 0.0, 0.0);
            }
        }
    }

    private void saveLocation(String address, double lon, double lat) {
        LogUtil.i("MainActivity", "首页定位成功:" + address);
        SharedPreUtils.saveShared(mContext, "location_name", address);
        SharedPreUtils.saveShared(mContext, "location_lon", Double.toString(lon));
        SharedPreUtils.saveShared(mContext, "location_lat", Double.toString(lat));
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        // 在定位结果的回调中处理更新UI
        public void onReceiveLocation(final BDLocation location) {
            // Counts the fixes of one request; it is reset when the request ends, so a later
            // getLocation call gets its own retry budget.
            attempt++;
            // When the network is unavailable an invalid fix neither releases the client nor
            // schedules a retry; only this count grows.
            LogUtil.d("onReceiveLocation", "attempt=" + attempt);

            // The text is the detailed address followed by every POI name, so address A with POIs
            // P and Q gives "A,附近：P;Q;".
            StringBuilder sb = new StringBuilder();
            // 全部采用详细地址
            String addrStr = location.getAddrStr();
            // 地址信息
            if (!TextUtils.isEmpty(addrStr)) {
                sb.append(addrStr);
            }

            List<Poi> list = location.getPoiList();
            if (list != null && list.size() > 0) {// 存在POI信息
                sb.append(",附近：");// POI信息
                for (Poi p : list) {
                    sb.append(p.getName() + ";");
                }
            }

            LogUtil.d("zd-activity", "addrStr : " + sb.toString());

            // 全局变量同时也替换
            AppContext.address = sb.toString();
            // These globals are overwritten by every fix, including ones rejected below as
            // invalid.
            AppContext.latitude = location.getLatitude();
            AppContext.longitude = location.getLongitude();
            AppContext.locationTime = location.getTime();

            // 成功的定位
            if (!TextUtils.isEmpty(AppContext.address)
                    && location.getLatitude() != 0
                    && location.getLatitude() != Double.MIN_VALUE
                    && location.getLongitude() != 0
                    && location.getLongitude() != Double.MIN_VALUE) {
                // Reached only when the text is non-empty and both coordinates differ from 0 and
                // from Double.MIN_VALUE.
                if (callback != null) {
                    callback.onLocationed(sb.toString(),
                            location.getLongitude(), location.getLatitude());
                }

                // 保存信息到本地
                saveLocation(sb.toString(), location.getLongitude(),
                        location.getLatitude());

                // Success resets the retry count and stops this client, so the periodic 5000 ms
                // requests end after the first valid fix.
                attempt = 0;
                releaseBaidu();

            }
            // 如果 获取到的数据是0，0
            else {
                // 网路可用的时候
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    // 超过最大尝试次数后提示定位失败
                    if (attempt > MAX_ATTEMPT) {
                        // With MAX_ATTEMPT 40, invalid fixes 1 to 40 each schedule a retry; the
                        // 41st reports failure here and resets the count instead.
                        callback.onLocationed("定位失败，请确保在良好的网路状况和GPS正常打开的情况下，重新进入以获取位置", 0, 0);
                    }

                    // 解除注冊
                    releaseBaidu();

                    // 重新触发定位
                    if (attempt <= MAX_ATTEMPT) {
                        reLocation();
                    } else {
                        attempt = 0;
                    }
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String wifiName, int resultType) {
        }

    }

    private void reLocation() {
        // The delay is 1000 ms; getLocation clears pending posts and releases any client first, so
        // each retry starts from a single fresh client.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Activity在运行时才做提示，防止在销毁后执行更新UI的操作
                if (!((Activity) mContext).isFinishing()) {
                    getLocation(callback);
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 如果没完成注销的话
        if (mLocationClient != null) {
            // Stops a client still running at destroy, such as one that never delivered a valid
            // fix.
            releaseBaidu();
        }
    }

    private void releaseBaidu() {
        // 通过getLocationOld定位时本地客户端未创建
        if (mLocationClient == null) {
            return;
        }
        mLocationClient.unRegisterLocationListener(listener); // 注销掉当前的定位监听
        mLocationClient.stop();// 停止定位监听
        mLocationClient = null;
    }

    /**
     * 定位成功回调
     *
     */
    public interface IOnLocationCallback {
        /**
         * Receives address text, then Baidu longitude and latitude in that order; it is also
         * called with placeholder or failure text and 0, 0.
         */
        void onLocationed(String address, double lon, double lat);
    }

    private void setLocation(final String address) {
        LocationHelper helper = LocationHelper.getInstance(mContext);
        helper.lauchLocation(new LocationHelper.IOnLocationCallback() {

            @Override
            public void onLocation(double latitude, double longitude) {
                LocationConvertUtils lcu = new LocationConvertUtils();
                // Converts the raw GPS fix to Baidu coordinates; index 0 is passed on as longitude
                // and index 1 as latitude, with the caller's address kept unchanged.
                double baidu[] = lcu.convertGPS2Baidu(longitude, latitude);
                if (callback != null) {
                    callback.onLocationed(address, baidu[0], baidu[1]);
                }
            }
        });
    }

}
