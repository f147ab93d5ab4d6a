/*
 * Runs as one half of a pair with AutoLocationService, offering a binder whose getProName names
 * this service and holding a binding to the partner for its whole life. If the partner's process
 * dies, the connection callback starts it and binds it again. START_STICKY asks the system to
 * recreate this service after it is killed.
 */
package com.evtemex.kf.autotask;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * The partner of AutoLocationService: each binds the other, and when one side goes away the other
 * starts and binds it again.
 */
public class RemoteCastielService extends Service {
	/**
	 * Returned from every onBind, so all clients share one binder object.
	 */
	MyBinder myBinder;
	MyServiceConnection myServiceConnection;

	@Override
	public void onCreate() {
		if (myBinder == null)
			myBinder = new MyBinder();
		myServiceConnection = new MyServiceConnection();
		// Bound once for the life of this service, so onDestroy always has a binding to undo.
		bindService(new Intent(this, AutoLocationService.class),
				myServiceConnection, Service.BIND_IMPORTANT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Does no per-start work; START_STICKY only tells the system to restart the service if it
		// is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Undoes the binding from onCreate before the service ends.
		unbindService(myServiceConnection);
		super.onDestroy();
	}

	class MyBinder extends CastielProgressConnection.Stub {
		@Override
		public String getProName() throws RemoteException {
			return "RemoteCastielService";
		}
	}

	class MyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Logs the connection and does nothing else; the partner's binder is not kept.
			Log.i("castiel", "AutoLocationService connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The local service went away: start it again and bind it.
			startService(new Intent(RemoteCastielService.this, AutoLocationService.class));
			bindService(new Intent(RemoteCastielService.this, AutoLocationService.class),
					myServiceConnection, Service.BIND_IMPORTANT);
		}
	}

}
