/*
 * The constructor collects the device model, brand, OS release, API level, IMEI, SIM serial and
 * app version, so each getter only returns a stored string.
 */
package com.evtemex.kf.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 登录时上报的手机信息
 */
public class PhoneInfo {

	private String modle;
	private String brand;
	private String release;
	private String sdk;
	/**
	 * The three identifiers start as empty strings and stay empty when the lookup is missing or
	 * refused, so none of their getters returns null.
	 */
	private String imei = "";
	private String simSerialNumber = "";
	private String version = "";

	public PhoneInfo(Context context) {
		modle = Build.MODEL;
		brand = Build.BRAND;
		release = Build.VERSION.RELEASE;
		sdk = String.valueOf(Build.VERSION.SDK_INT);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// Without the phone-state permission these calls throw SecurityException. Each call is
			// caught on its own, so one refusal does not blank the other value.
			try {
				imei = nullToEmpty(tm.getDeviceId());
			} catch (SecurityException e) {
				imei = "";
			}
			try {
				simSerialNumber = nullToEmpty(tm.getSimSerialNumber());
			} catch (SecurityException e) {
				simSerialNumber = "";
			}
		}
		// A NameNotFoundException from the package lookup leaves the version as an empty string.
		try {
			version = nullToEmpty(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public String getModle() {
		return modle;
	}

	public String getBrand() {
		return brand;
	}

	public String getRelease() {
		return release;
	}

	public String getSdk() {
		return sdk;
	}

	public String getImei() {
		return imei;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public String getVersion() {
		return version;
	}
}
