/*
 * Starts SettingListActivity_B6 from Hot_trip_Activity_A with no extras, building the intent from
 * the activity's application context.
 */
package com.miberix;

import android.content.Intent;

class LaunchSettingListB6Task implements Runnable {

	final Hot_trip_Activity_A activity;

	LaunchSettingListB6Task(Hot_trip_Activity_A activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				SettingListActivity_B6.class);
		activity.startActivity(intent);
	}
}
