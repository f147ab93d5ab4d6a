/*
 * Holds the logged-in session and the last known location in static fields that the whole app
 * reads. The setters turn null into "" and write the value to preferences through save. onCreate
 * reads back userId, companyId and company; token is saved but not read here, so it starts empty
 * after a restart. For a location, requestLocation queues a callback and starts the shared client.
 * The client's listener hands each fix to onLocation, which stops the client, stores a usable fix
 * and calls every queued callback once with one code. onCreate must run first, because it sets
 * instance and mLocationClient.
 */
package com.evtemex.kf;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evtemex.kf.adapter.ImagePublishAdapter;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.PhoneInfo;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.SharedPreUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the session of the logged-in user and the last location as statics.
 * userId, companyId and token are written through to the "config" preferences and read back in
 * onCreate, so a restarted app still knows the company (MainActivity then logs in again).
 */
public class AppContext extends Application {

	/** First page number of the paged lists. */
	public static final int FRISTPAGE = 1;

	public static String userType = "1";
	public static boolean isLogin = false;
	/**
	 * Read through getToken, which turns null into ""; setToken also writes it to preferences.
	 */
	public static String token = "";
	public static String userId = "";
	public static String companyId = "";
	public static String company = "";
	public static String POST = "";
	public static String USER_CODE = "";
	public static String USERNAME = "";
	public static String DEPARTMENT = "";
	public static String REALNAME = "";

	/** Last location; the coordinates are Double.MIN_VALUE until a fix arrived. */
	public static String address = "";
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one, so isUsable
	 * checks for it and for 0 separately.
	 */
	public static double latitude = Double.MIN_VALUE;
	public static double longitude = Double.MIN_VALUE;
	public static String locationTime = "";
	/**
	 * Created once in initLocation and shared by every requestLocation, so it is null until
	 * onCreate has run.
	 */
	public static LocationClient mLocationClient;

	/** Pictures picked on the attendance screens, shown by mAdapter. */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Built in onCreate over mDataList, so it shows that same list: change mDataList, then notify
	 * this adapter.
	 */
	public static ImagePublishAdapter mAdapter;

	/**
	 * Set in onCreate; until then save skips writing and getPhoneInfo builds PhoneInfo with null.
	 */
	private static AppContext instance;
	private static PhoneInfo phoneInfo;
	/**
	 * Callbacks waiting for the next fix; onLocation copies and clears them, so each one is called
	 * exactly once.
	 */
	private final List<MyLocationCallBack> locationCallBacks = new ArrayList<MyLocationCallBack>();

	public interface MyLocationCallBack {
		/** code 200: address, latitude, longitude and locationTime hold the new fix. */
		void call(int code);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any static setter runs, or save will not persist the value.
		instance = this;
		// ImageLoader has to be initialized before any screen asks it to display an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		userId = SharedPreUtils.getSharedStr(this, SharedPreUtils.PreKey.USERID);
		companyId = SharedPreUtils.getSharedStr(this, SharedPreUtils.PreKey.COMPANY_ID);
		company = SharedPreUtils.getSharedStr(this, "company");

		mAdapter = new ImagePublishAdapter(this, mDataList);
		initLocation();
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static String getCompanyId() {
		// Null becomes "", so callers can concatenate or send the value without a null check.
		return companyId == null ? "" : companyId;
	}

	public static void setCompanyId(String id) {
		// Normalizing before saving keeps the static value and the stored value the same.
		companyId = id == null ? "" : id;
		save(SharedPreUtils.PreKey.COMPANY_ID, companyId);
	}

	public static String getUserId_2() {
		return userId == null ? "" : userId;
	}

	public static void setUserId(String id) {
		userId = id == null ? "" : id;
		save(SharedPreUtils.PreKey.USERID, userId);
	}

	public static String getToken() {
		return token == null ? "" : token;
	}

	/** tag names the caller, for the log. */
	public static void setToken(String t, String tag) {
		token = t == null ? "" : t;
		LogUtil.d("AppContext", "setToken from " + tag);
		save(SharedPreUtils.PreKey.TOKEN, token);
	}

	private static void save(String key, String value) {
		// Before onCreate the static value still changes, but it is not persisted and is lost on
		// restart.
		if (instance != null) {
			SharedPreUtils.saveShared(instance, key, value);
		}
	}

	public static PhoneInfo getPhoneInfo() {
		// Built on first use and then cached for the life of the process.
		if (phoneInfo == null) {
			phoneInfo = new PhoneInfo(instance);
		}
		return phoneInfo;
	}

	/** True when a usable fix (address and coordinates) is known. */
	public static boolean isLocated() {
		return isUsable(address, latitude, longitude);
	}

	private static boolean isUsable(String addr, double lat, double lng) {
		// For example ("Some St", 31.2, 121.5) passes; ("", 31.2, 121.5) fails on the empty
		// address, and a latitude of exactly 0 fails as well.
		return !TextUtils.isEmpty(addr) && lat != 0 && lat != Double.MIN_VALUE
				&& lng != 0 && lng != Double.MIN_VALUE;
	}

	private void initLocation() {
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(0); // one fix per start
		// An address is required because isUsable rejects a fix whose address string is empty.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				onLocation(location);
			}
		});
	}

	/**
	 * Starts the shared client for one fix. On a usable fix the location fields are filled and
	 * callBack gets 200; otherwise it gets the fix's location type (0 when there is none).
	 */
	public void requestLocation(MyLocationCallBack callBack) {
		// Requests that arrive before the fix all join this list and get the same code from that
		// single fix.
		locationCallBacks.add(callBack);
		mLocationClient.start();
	}

	private void onLocation(BDLocation location) {
		if (locationCallBacks.isEmpty()) {
			return; // a fix asked for by someone else on the shared client
		}
		// The client is stopped before the callbacks run, so a callback that calls requestLocation
		// starts a fresh request.
		mLocationClient.stop();
		int code;
		// On failure the earlier fields are left as they were, so isLocated can still be true from
		// an older fix.
		if (location != null && isUsable(location.getAddrStr(), location.getLatitude(), location.getLongitude())) {
			address = location.getAddrStr();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			locationTime = location.getTime();
			code = 200;
		} else {
			// 0 only when no location object came; otherwise getLocType is passed on, even for a
			// fix rejected only because its address is empty.
			code = location == null ? 0 : location.getLocType();
		}
		// Callbacks run from a copy, so one that calls requestLocation adds to the emptied list
		// and is not called again in this loop.
		List<MyLocationCallBack> callBacks = new ArrayList<MyLocationCallBack>(locationCallBacks);
		locationCallBacks.clear();
		for (MyLocationCallBack callBack : callBacks) {
			callBack.call(code);
		}
	}
}
