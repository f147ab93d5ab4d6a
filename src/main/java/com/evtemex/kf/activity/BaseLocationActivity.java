/*
 * Fetches the device position through the Baidu location client and hands an address plus
 * longitude and latitude to an IOnLocationCallback. Unless called with fromMainActivity,
 * getLocation first reports the last saved position or a placeholder. It then starts a fresh
 * client whose listener builds the address from the street address and nearby POI names. A usable
 * fix is delivered, saved to shared preferences and ends the request. An empty or zero fix with
 * network available releases the client and retries after one second. The callback, attempt
 * counter and client are shared by the request methods, the listener and the retry runnable.
 */
package com.evtemex.kf.activity;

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

public class BaseLocationActivity extends BaseActivity {

	private LocationClient mLocationClient = null;
	/**
	 * One listener instance is reused so releaseBaidu can unregister exactly what getLocation
	 * registered.
	 */
	private BDLocationListener listener = new MyLocationListener();
	private IOnLocationCallback callback;
	private Handler handler = new Handler();
	private int attempt = 0;
	/**
	 * With a limit of 40, the 41st failed fix in a row reports failure and stops retrying.
	 */
	private static final int MAX_ATTEMPT = 40;

	/**
	 * Registers a new listener on the shared AppContext client, not on mLocationClient, so
	 * releaseBaidu never unregisters or stops it.
	 */
	public void getLocationOld(IOnLocationCallback callback) {
		this.callback = callback;

		AppContext.mLocationClient
				.registerLocationListener(new MyLocationListener()); // 分配监听者
		AppContext.mLocationClient.start(); // 开始定位
	}

	public void getLocation(IOnLocationCallback callback) {
		getLocation(false, callback);
	}

	public void getLocation(boolean fromMainActivity, IOnLocationCallback callback) {
		this.callback = callback;
		if (!fromMainActivity) {
			// Gives the caller an immediate answer from the saved position while the real fix is
			// pending; retries via reLocation go through here too, so this repeats on each retry.
			callbackHistory();
		}

		// An earlier request still running is ended before the new one starts: its client is
		// released and its pending retry dropped.
		handler.removeCallbacksAndMessages(null);
		releaseBaidu();
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		int span = 5000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true); 
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true); 
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false); 
		option.setEnableSimulateGps(false); 
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(listener); // 分配监听者
		mLocationClient.start(); // 开始定位
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			releaseBaidu();
		}
	}

	/**
	 * Safe to call repeatedly; later calls after the client is nulled return at once.
	 */
	private void releaseBaidu() {
		if (mLocationClient == null) {
			return;
		}
		mLocationClient.unRegisterLocationListener(listener);
		mLocationClient.stop();
		mLocationClient = null;
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Counts the fixes of one request; it is reset when the request ends, so a later call
			// on the same activity gets its own retry budget.
			attempt++;
			LogUtil.d("onReceiveLocation", "attempt=" + attempt);
			StringBuilder addressSb = new StringBuilder();
			String addrStr = location.getAddrStr();
			if (!TextUtils.isEmpty(addrStr)) {
				addressSb.append(addrStr);
			}

			List<Poi> poiList = location.getPoiList();
			if (poiList != null && poiList.size() > 0) {
				addressSb.append(",附近：");
				for (Poi p : poiList) {
					addressSb.append(p.getName() + ";");
				}
			}
			LogUtil.d("zd-activity", "addrStr : " + addressSb.toString());

			AppContext.address = addressSb.toString();
			AppContext.latitude = location.getLatitude();
			AppContext.longitude = location.getLongitude();
			AppContext.locationTime = location.getTime();

			// A missing address, or a coordinate equal to 0 or Double.MIN_VALUE, is treated as no
			// usable fix.
			if (TextUtils.isEmpty(AppContext.address)
					|| location.getLatitude() == 0
					|| location.getLatitude() == Double.MIN_VALUE
					|| location.getLongitude() == 0
					|| location.getLongitude() == Double.MIN_VALUE) {
				// Without network nothing is done, so the client stays started and registered.
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					if (attempt > MAX_ATTEMPT) {
						callback.onLocationed(
								"定位失败，请确保在良好的网路状况和GPS正常打开的情况下，重新进入以获取位置", 0, 0);
					}
					// The client is released before the retry because getLocation builds a fresh
					// one.
					releaseBaidu();
					if (attempt <= MAX_ATTEMPT) {
						reLocation();
					} else {
						// Resetting after the failure report lets a later getLocation call start
						// counting from zero.
						attempt = 0;
					}
				}

			} else {
				if (callback != null) {
					callback.onLocationed(addressSb.toString(),
							location.getLongitude(), location.getLatitude());
				}
				// Saved as strings so callbackHistory can replay them on the next
				// non-main-activity request.
				saveLocation(addressSb.toString(), location.getLongitude(),
						location.getLatitude());
				attempt = 0;
				// Even though the scan span is periodic, a successful fix ends the request here.
				releaseBaidu();
			}
		}

		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	public interface IOnLocationCallback {
		void onLocationed(String address, double longitude, double latitude);
	}

	private void callbackHistory() {
		String location_name = SharedPreUtils.getSharedStr(mContext,
				"location_name");
		String location_lon = SharedPreUtils.getSharedStr(mContext,
				"location_lon");
		String location_lat = SharedPreUtils.getSharedStr(mContext,
				"location_lat");

		// All three saved values must be present; otherwise the placeholder text with coordinates
		// 0, 0 is sent.
		if ((!TextUtils.isEmpty(location_name))
				&& (!TextUtils.isEmpty(location_lon))
				&& (!TextUtils.isEmpty(location_lat))) {
			if (callback != null) {
				callback.onLocationed(location_name,
						MathUtil.stringToDouble(location_lon),
						MathUtil.stringToDouble(location_lat));
			}
		} else {
			if (callback != null) {
				callback.onLocationed("定位中...(若长时间无响应，请重新进入以获取位置)", 0, 0);
			}
		}
	}

	private void saveLocation(String address, double longitude, double latitude) {
		LogUtil.i("MainActivity", "首页定位成功:" + address);
		SharedPreUtils.saveShared(mContext, "location_name", address);
		SharedPreUtils.saveShared(mContext, "location_lon",
				Double.toString(longitude));
		SharedPreUtils.saveShared(mContext, "location_lat",
				Double.toString(latitude));
	}

	private void reLocation() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A retry still pending after the activity finishes is dropped here, since
				// onDestroy does not clear the handler.
				if (isFinishing()) {
					return;
				}
				getLocation(callback);
			}
		}, 1000);
	}

	private void setLocation(final String addressName) {
		LocationHelper locationHelp = LocationHelper.getInstance(this);
		locationHelp
				.lauchLocation(new LocationHelper.IOnLocationCallback() {
					@Override
					public void onLocation(double latitude, double longitude) {
						LocationConvertUtils lcu = new LocationConvertUtils();
						// The returned array is read with index 0 as longitude and index 1 as
						// latitude.
						double baidu[] = lcu.convertGPS2Baidu(longitude,
								latitude);

						if (callback != null) {
							double lon = baidu[0];
							double lat = baidu[1];
							callback.onLocationed(addressName, lon, lat);
						}
					}
				});
	}

}
