/*
 * Runnable that opens the settings list: when run, it starts SettingListActivity_B9, or
 * SettingListActivity_B9S on the other branch, through an explicit intent built with the
 * application context.
 */
package com.miberix;

import android.content.Intent;

class SettingsLauncher implements Runnable {

	final ServiceListActivity_A activity;

	SettingsLauncher(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")) {
			intent.setClass(activity.getApplicationContext(), SettingListActivity_B9.class);
			activity.startActivity(intent);
		} else {
			intent.setClass(activity.getApplicationContext(), SettingListActivity_B9S.class);
			activity.startActivity(intent);
		}
	}
}
