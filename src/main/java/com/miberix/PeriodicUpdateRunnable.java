/*
 * Task that calls updateScheduledColorScheme and reposts itself every 31 seconds, passing whether
 * the main activity is resumed.
 */
package com.miberix;

import android.os.Handler;

class PeriodicUpdateRunnable implements Runnable 
{
	final MainActivity activity;
	
	private final Handler handler;
	
	PeriodicUpdateRunnable(MainActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
    public void run() 
	{
    	if (activity.resumed)
    	{
    		activity.updateScheduledColorScheme(true);
    	}
    	else
    	{
    		activity.updateScheduledColorScheme(false);
    	}
		// Reposting keeps the cycle running until this runnable is removed from the handler.
		handler.postDelayed(this, 31000);
	}
}
