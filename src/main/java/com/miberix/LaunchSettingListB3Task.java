/*
 * Starts SettingListActivity_B3 from Hot_param_Activity_A_old with no extras, building the intent
 * from the activity's application context.
 */
package com.miberix;

import android.content.Intent;

class LaunchSettingListB3Task implements Runnable {

	final Hot_param_Activity_A_old activity;

	LaunchSettingListB3Task(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				SettingListActivity_B3.class);
		activity.startActivity(intent);
	}
}
