/*
 * Shows the installed version name and asks the server for a newer build. The handler in findData
 * compares the server's numeric ID with the installed versionCode. When the ID is higher it sets
 * hasNew, and it always keeps ANDROID_URL; it shows the new version name only in the higher case.
 * The update button reads that shared state: with hasNew and a non-empty URL it opens the update
 * dialog, and without hasNew it reports that the app is up to date.
 */
package com.evtemex.kf.activity.personal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.http.URLs;
import com.evtemex.kf.update.UpdateChecker;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 设置
 */
public class SettingActivity extends BaseActivityWithAsync implements
		View.OnClickListener {

	private Button settingupdate;
	private TextView settingnew;
	private TextView settingversion;
	private ImageView settinglogo;

	/**
	 * Filled in by the version check response; until that succeeds the URL is null and hasNew is
	 * false, so a tap reports the app as current.
	 */
	private String updateUrl;
	private boolean hasNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_setting;
	}

	@Override
	public void findView() {

		settingupdate = (Button) findViewById(R.id.setting_update);
		settingnew = (TextView) findViewById(R.id.setting_new);
		settingversion = (TextView) findViewById(R.id.setting_version);
		settinglogo = (ImageView) findViewById(R.id.setting_logo);

		settingversion.setText("当前版本号 v" + VersionUtil.getVersinName(mContext));
	}

	@Override
	public void findData() {
		RequstClient.checkAppVersion(new JsonObjectHandler(mContext, this) {

			@Override
			public void onSuccess(JSONObject response) {
				// getJSONObject throws instead of returning null when "data" is missing, so that
				// case lands in the JSONException catch and the screen is left as it was.
				try {
					JSONObject obj = response.getJSONObject("data");
					if (obj != null) {
						String versionName = obj.getString("VERSION");
						int apkCode = obj.getInt("ID");
						// The URL is stored even when no newer version turns out to exist; only
						// hasNew controls whether it is used.
						updateUrl = obj.getString("ANDROID_URL");
						int versionCode;
						versionCode = mContext.getPackageManager()
								.getPackageInfo(mContext.getPackageName(), 0).versionCode;
						LogUtil.d("versionCode", "apkCode=" + apkCode
								+ "//versionCode=" + versionCode);
						// For example, server ID 12 against installed versionCode 10 marks an
						// update, while an equal or lower ID leaves hasNew false.
						if (apkCode > versionCode) {
							hasNew = true;
							settingnew.setText("最新版本 v" + versionName);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void findListener() {
		settingupdate.setOnClickListener(this);
	}

	@Override
	public String getThisTitle() {
		return "设置";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_update:
			if (hasNew) {
				// With hasNew set but an empty URL, the tap does nothing.
				if (!TextUtils.isEmpty(updateUrl))
					UpdateChecker.showUpdateChooseDialog(mContext, updateUrl);
			} else {
				UIHelper.showToast(mContext, "当前已是最新版本");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 用于检测APP 新版本
	 */
	private String getUpdateUrl() {
		// Joins the server base, the check path and the userId, userType and token query
		// parameters, in that order.
		StringBuilder sb = new StringBuilder();
		sb.append(URLs.SERVER_URL);
		sb.append(URLs.checkAppVersion);
		sb.append("?userId=" + AppContext.getUserId_2());
		sb.append("&userType=" + AppContext.userType);
		sb.append("&token=" + AppContext.getToken());
		return sb.toString();
	}
}
