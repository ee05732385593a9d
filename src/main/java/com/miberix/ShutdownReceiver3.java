/*
 * Saves Trip_multiscreen_nogaz's current page into the multiscreens preferences under
 * fragment_number4 when the device shuts down or quick-boot powers off.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ShutdownReceiver3 extends BroadcastReceiver {

	final Trip_multiscreen_nogaz activity;
	private String android_intent_action_ACTION_SHUTDOWN;
	private String android_intent_action_QUICKBOOT_POWEROFF;

	ShutdownReceiver3(Trip_multiscreen_nogaz ts) {
		activity = ts;
		// Both action names are held as plain strings and compared with equals, so only these two
		// actions trigger a save.
		android_intent_action_QUICKBOOT_POWEROFF = "android.intent.action.QUICKBOOT_POWEROFF";
		android_intent_action_ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(android_intent_action_ACTION_SHUTDOWN)) {
			SharedPreferences fragscreens = activity.getSharedPreferences("multiscreens",0);
			SharedPreferences.Editor editor = fragscreens.edit();			
			// This key differs from the fragment_number3 key used for Trip_multiscreen, so both
			// activities' pages live in one file without overwriting each other.
			editor.putInt("fragment_number4", Trip_multiscreen_nogaz.currentPage );
			// commit() blocks until the write finishes, which matters because the process may end
			// right after shutdown begins.
			editor.commit();}		
		if (intent.getAction().equals(android_intent_action_QUICKBOOT_POWEROFF)) {		
			SharedPreferences fragscreens = activity.getSharedPreferences("multiscreens",0);
			SharedPreferences.Editor editor = fragscreens.edit();
			editor.putInt("fragment_number4", Trip_multiscreen_nogaz.currentPage);
			editor.commit();
		}
	}
}
