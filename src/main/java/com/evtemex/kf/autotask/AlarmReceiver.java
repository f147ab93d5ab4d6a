/*
 * Turns each alarm broadcast into a startService call; if the service is already running this only
 * delivers another onStartCommand, so repeated alarms never create a second instance.
 */
package com.evtemex.kf.autotask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the one-shot alarm AutoLocationService sets and starts the service again, which does
 * the next location report and sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, AutoLocationService.class));
	}

}
