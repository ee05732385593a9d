/*
 * Reacts to Trip_multiscreen broadcasts by task code: 678 always recreates the activity, and 672
 * recreates it only when the application reports itself active.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TripReceiver2 extends BroadcastReceiver{

	final Trip_multiscreen activity;

	TripReceiver2(Trip_multiscreen tm) {
		activity = tm;
	}

	@Override
	public void onReceive(Context context,Intent intent) {
		int i=0;
		switch(intent.getIntExtra("broadcast_task",i)) {

		case 678: { activity.recreate(); break; }
		case 672: {
			final Multitronics ctx = (Multitronics)activity.getApplicationContext();
			// When the application is inactive, only pendingSync is set and the activity stays as
			// it is.
			if (ctx.isActive()) {
				activity.recreate();
			}
			else { activity.pendingSync = true; }
			break; 
		}
		}
	}
}
