/*
 * On device shutdown or quick-boot power-off, stores Trip_multiscreen's current page in the
 * multiscreens preferences under fragment_number3.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ShutdownReceiver7 extends BroadcastReceiver {

	final Trip_multiscreen activity;
	private String android_intent_action_ACTION_SHUTDOWN;
	private String android_intent_action_QUICKBOOT_POWEROFF;

	ShutdownReceiver7(Trip_multiscreen ts) {
		activity = ts;
		android_intent_action_QUICKBOOT_POWEROFF = "android.intent.action.QUICKBOOT_POWEROFF";
		android_intent_action_ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both actions run the same save, and the action strings are compared exactly, so any
		// other broadcast is ignored.
		if (intent.getAction().equals(android_intent_action_ACTION_SHUTDOWN)) {
			SharedPreferences fragscreens = activity.getSharedPreferences("multiscreens", 0);
			SharedPreferences.Editor editor = fragscreens.edit();
			editor.putInt("fragment_number3", Trip_multiscreen.currentPage);
			// commit() writes synchronously, so the page is stored before the receiver returns
			// while the system shuts down.
			editor.commit();
		}
		if (intent.getAction().equals(android_intent_action_QUICKBOOT_POWEROFF)) {
			SharedPreferences fragscreens = activity.getSharedPreferences("multiscreens", 0);
			SharedPreferences.Editor editor = fragscreens.edit();
			editor.putInt("fragment_number3", Trip_multiscreen.currentPage);
			editor.commit();
		}
	}	
}
