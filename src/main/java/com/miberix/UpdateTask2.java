/*
 * Runnable that starts SettingListActivity_B6 from the nogaz activity through an explicit intent
 * on the application context.
 */
package com.miberix;

import android.content.Intent;

class UpdateTask2 implements Runnable {

	final Trip_multiscreen_nogaz activity;

	UpdateTask2(Trip_multiscreen_nogaz tm) {
		activity = tm;
	}

	@Override
	public void run() {
		
		Intent i = new Intent();
		i.setClass(activity.getApplicationContext(), SettingListActivity_B6.class);
		activity.startActivity(i);
	}
}
