/*
 * Checks a server JSON reply for a forced-logout status and, when found, resets the session and
 * returns the user to the login screen. Callers pass the raw response text and should stop
 * handling it when the method returns true.
 */
package com.evtemex.kf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.activity.login.LoginActivity;
import com.evtemex.kf.wight.WarnDialog;

/**
 * 另一台设备
 * 
 * 
 */
public class LoginonOtherUtil {

private static WarnDialog warnDialog;

	/**
	 * 判断是否在另一台设备登录
	 */
	@SuppressLint("NewApi")
	public static boolean isLoginOnOther(Activity mActivity, String content) {
		boolean isLoginOnOther = false;
		// The status field is compared as a string, so a missing field or any other value leaves
		// the session untouched and returns false.
		String status = JsonParseUtils.getString(content, "login_status");
		if ("111".equals(status)) {
			String message = JsonParseUtils.getString(content, "msg");
			// Appending "" turns a missing message into text rather than passing null to the
			// toast.
			Toast.makeText(mActivity, message + "", Toast.LENGTH_SHORT).show();
			// The in-memory session is cleared before the screens close, so no activity can act on
			// the old token in between.
			clearUserInfo();
			AppManager.getAppManager().finishAllActivity();
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
			isLoginOnOther = true;
		}
		return isLoginOnOther;
	}

	/**
	 * Only the static login fields held in AppContext are reset here; values saved in shared
	 * preferences are left as they are.
	 */
	private static void clearUserInfo() {
		AppContext.isLogin = false;
		AppContext.setToken("", "LoginonOtherUtil clearUserInfo");
		AppContext.POST = "";
		AppContext.USER_CODE = "";
		AppContext.setUserId("");
		AppContext.USERNAME = "";
		AppContext.DEPARTMENT = "";
		AppContext.REALNAME = "";
		AppContext.company = "";
		AppContext.setCompanyId("");
	}
}
