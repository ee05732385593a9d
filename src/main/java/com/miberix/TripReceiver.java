/*
 * Task-code receiver for Trip_multiscreen_nogaz: code 678 recreates the activity at once, and 672
 * recreates it only if the application is active, otherwise it sets pendingBroadcast.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TripReceiver extends BroadcastReceiver {


	final Trip_multiscreen_nogaz activity;


	TripReceiver(Trip_multiscreen_nogaz tm) {
		activity = tm;
	}

	@Override
	public void onReceive(Context context,Intent intent) {
		int i=0;
		// A missing extra reads as 0, which matches no case.
		switch(intent.getIntExtra("broadcast_task",i)) {

		case 678: { activity.recreate(); break; }
		case 672: {
			final Multitronics ctx = (Multitronics)activity.getApplicationContext();
			if (ctx.isActive()) {
			activity.recreate();
			}
			else { activity.pendingBroadcast = true; }
			break; 
		}
		}
	}
}
