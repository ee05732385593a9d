/*
 * On click, flashes the Gauge_button and starts one of several multiscreen activities, chosen by
 * the multiscreen_type value stored in the multiscreens preferences.
 */
package com.miberix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

class MultiscreenOpener implements OnClickListener
{
	private MainActivity activity;

	MultiscreenOpener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void onClick(View v) 
	{
		Intent intent = new Intent();
		
		final Gauge_button gbt=(Gauge_button)v;
		gbt.flash();
		
		SharedPreferences mSettings_multiscreen = activity.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
		int multiscreen_type = mSettings_multiscreen.getInt("multiscreen_type", 0);
		// 10 opens Params_soft_multiscreen, 11 Params_soft_multiscreen2, 0 Params_multiscreen, 1
		// Gauge_multiscreen and 2 Graf_multiscreen; a missing key reads as 0, and any other value,
		// such as 5, also falls back to Params_multiscreen.
		if (multiscreen_type==10) intent.setClass(activity.getApplicationContext(), Params_soft_multiscreen.class);
		else if (multiscreen_type ==11) intent.setClass(activity.getApplicationContext(), Params_soft_multiscreen2.class);
		else if (multiscreen_type==0) intent.setClass(activity.getApplicationContext(), Params_multiscreen.class);
		else if (multiscreen_type==1) intent.setClass(activity.getApplicationContext(), Gauge_multiscreen.class);
		else if (multiscreen_type==2) intent.setClass(activity.getApplicationContext(), Graf_multiscreen.class);
		else intent.setClass(activity.getApplicationContext(), Params_multiscreen.class);
		
		activity.startActivity(intent);
    }
}
