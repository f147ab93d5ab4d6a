/*
 * Decides at launch between the guide screens and the home screen. A stored first-launch flag and
 * a stored version code are compared with the installed build; when both match, the splash layout
 * is shown for one second and a Handler message opens MainActivity. Otherwise the flags are
 * written, a local attendance record is inserted, and WelcomeActivity opens at once.
 */
package com.evtemex.kf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtemex.kf.R;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.SharedPreUtils;
import com.evtemex.kf.util.VersionUtil;

public class SplashActivity extends BaseActivity {
	// 启动页停留时间 ---1秒
	private static final long SPLASH_DELAY_MILLIS = 1000;
	/**
	 * What identifies the delayed message; handleMessage does not check it.
	 */
	private static final int SPALASHFINISH = 1;
	private String key = "isFirst";
	private String versionCode = "versionCode";
	
	private static final String TAG = "SplashActivity";


	/**
	 * Runs on the main thread after the delay, opens MainActivity with CLEAR_TOP, and finishes
	 * this screen through AppManager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
						
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			AppManager.getAppManager().finishActivity(SplashActivity.this);;
		
			
			
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动页显示一秒钟之后跳转到主界面
		if(SharedPreUtils.getSharedBoolean(this, key) 
				&& SharedPreUtils.getSharedInt(this, versionCode)==VersionUtil.getVersionCode(this)){
			
			// The splash layout is set only on this branch; the guide branch leaves the screen
			// before drawing anything.
			setContentView(R.layout.activity_splash);
			
				handler.sendEmptyMessageDelayed(SPALASHFINISH, SPLASH_DELAY_MILLIS);
		}else{
			//插入本地考勤信息
			LogUtil.i(TAG, "#########################  ");
			// Runs on every first launch and on every version change, e.g. stored version 5
			// against installed 6 takes this branch and inserts another record.
			long myresult = MyDaoHelper.newInstance(this).insert(new LocalWork());
			LogUtil.i(TAG, myresult+"-------------------------");
			
			LogUtil.i(TAG, "第一次启动应用程序，进入引导页！  ");
			// Saving both values means the next launch of the same build takes the short splash
			// path.
			SharedPreUtils.saveShared(this, key, true);
			SharedPreUtils.saveShared(this, versionCode, VersionUtil.getVersionCode(this));
			IntentUtil.startActivity(SplashActivity.this, WelcomeActivity.class);
			AppManager.getAppManager().finishActivity(this);
		}
		
			
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
