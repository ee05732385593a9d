package com.miberix;

import android.content.Intent;

import java.util.TimerTask;

class AlertServiceStartTask extends TimerTask
{
	final MainActivity activity;

	AlertServiceStartTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void run() 
	{
		// Posted through MainActivity's Handler, so this runs on the UI thread.
		Intent intent = new Intent(activity.getApplicationContext(), AlertService_bind.class);
        activity.startService(intent);
	}
};
