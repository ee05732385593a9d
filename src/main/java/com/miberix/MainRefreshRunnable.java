/*
 * Runnable that calls MainActivity.startDataCheck each time it runs.
 */
package com.miberix;

class MainRefreshRunnable implements Runnable
{
	final MainActivity activity;

	MainRefreshRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		activity.startDataCheck();     
	}
}
