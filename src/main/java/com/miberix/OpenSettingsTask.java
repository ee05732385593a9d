/*
 * Runnable that opens SettingListActivity_B6 from Trip_multiscreen with an explicit intent built
 * against the application context.
 */
package com.miberix;

import android.content.Intent;

class OpenSettingsTask implements Runnable {

	final Trip_multiscreen activity;
	OpenSettingsTask(Trip_multiscreen tm) {
		activity = tm;
	}

	@Override
	public void run() {
		Intent i = new Intent();
		i.setClass(activity.getApplicationContext(), SettingListActivity_B6.class);
		activity.startActivity(i);
	}
}
