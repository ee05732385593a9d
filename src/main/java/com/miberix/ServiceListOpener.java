/*
 * Click handler that flashes the clicked Gauge_button and starts ServiceListActivity_A from the
 * main activity.
 */
package com.miberix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ServiceListOpener implements OnClickListener
{
	private MainActivity activity;

	ServiceListOpener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void onClick(View v) 
	{
		// Only attach this to a Gauge_button; any other view makes the cast throw.
		Gauge_button gb=(Gauge_button)v;
		gb.flash();
        
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ServiceListActivity_A.class);
		activity.startActivity(intent);
    }
}
