package com.miberix;

import android.content.Intent;
import android.view.View;

//Listener for clicking the journal setting button.
//Flashes the button and starts the Journal_setting_A_USB activity.
class JournalSettingClickListener implements View.OnClickListener {
	private MainActivity activity;

	JournalSettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Gauge_button tb = (Gauge_button) v;
		tb.flash();
		Intent myIntent = new Intent();
		// Uses the application context to build the Intent, but the activity itself starts it, so
		// no new-task flag is needed.
		myIntent.setClass(activity.getApplicationContext(), Journal_setting_A_USB.class);
		activity.startActivity(myIntent);
	}
};
