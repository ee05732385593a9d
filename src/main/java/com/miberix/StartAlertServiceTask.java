/*
 * Timer task that starts the AlertService_bind service through the activity, with an intent built
 * on the application context.
 */
package com.miberix;

import android.content.Intent;

import java.util.TimerTask;

// Задача для запуска сервиса AlertService_bind
class StartAlertServiceTask extends TimerTask{
	final Journal_setting_A activity;

	StartAlertServiceTask(Journal_setting_A a) {
		super();
		activity = a;
	}
	
	@Override
	public void run() {
		Intent intent5 = new Intent(activity.getApplicationContext(), AlertService_bind.class);
		activity.startService(intent5);
	}

}
