/*
 * Keeps periodic location reporting running as a started foreground service. Each start binds to
 * RemoteCastielService, raises priority with a foreground notification, starts tracking through
 * BaiDuYingYanUtil and sets a one-shot wake-up alarm that broadcasts to AlarmReceiver ten minutes
 * later. The disconnect callback restarts the remote service, and onDestroy restarts this service,
 * so the two keep each other running.
 */
package com.evtemex.kf.autotask;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.evtemex.kf.util.BaiDuYingYanUtil;

import java.util.Date;

/**
 * 自动上报位置 定时任务
 * 
 */
@SuppressLint("NewApi")
public class AutoLocationService extends Service {
	// 本服务对外提供的Binder
	MyBinder myBinder;
	/**
	 * onStartCommand, onDestroy and the disconnect callback all use this one object, so binding
	 * and unbinding act on the same connection.
	 */
	MyServiceConnection myServiceConnection;

	@Override
	public void onCreate() {
		if (myBinder == null)
			myBinder = new MyBinder();
		myServiceConnection = new MyServiceConnection();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return myBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		bindService(new Intent(this, RemoteCastielService.class),
				myServiceConnection, Service.BIND_IMPORTANT);
		improvePriority();

		BaiDuYingYanUtil.startService(getApplicationContext());

		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		//每10分钟做一次定位
		long time = 10*1000*60;
		// Elapsed realtime keeps counting during deep sleep. 10*1000*60 = 600000 ms, so the alarm
		// fires ten minutes after this start.
		long triggerAtTime = SystemClock.elapsedRealtime() + time;
		Intent i = new Intent(this, AlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every start. A
		// new set call therefore replaces the pending alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
		Log.d("AutoLocationService","loaction:"+time+new Date().toString());
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		Log.d("AutoLocationService","onDestroy():"+new Date().toString());
		stopForeground(true);
		// Unbinding here matches the bind made in onStartCommand, and the startService call that
		// follows brings this service back after it is destroyed.
		unbindService(myServiceConnection);
		Intent intent = new Intent(this, AutoLocationService.class);
		startService(intent);

	}

	// 提升服务优先级
	private void improvePriority() {
		startForeground(1, new Notification());

	}

	class MyBinder extends CastielProgressConnection.Stub {
		@Override
		public String getProName() throws RemoteException {

			return "";
		}

	}

	class MyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("castiel", "远程服务连接成功");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			startService(new Intent(AutoLocationService.this,
					RemoteCastielService.class));

			bindService(new Intent(AutoLocationService.this,
					RemoteCastielService.class), myServiceConnection,
					Service.BIND_IMPORTANT);
		}

	}

}
