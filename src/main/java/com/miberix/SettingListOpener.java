/*
 * Runnable that starts a settings list activity from the main activity, chosen by a
 * case-insensitive string comparison: a match opens SettingListActivity_B9, and a mismatch opens
 * SettingListActivity_B9S.
 */
package com.miberix;

import android.content.Intent;

class SettingListOpener implements Runnable
{
	final MainActivity activity;
	
	SettingListOpener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void run() 
	{
		Intent intent = new Intent();
		
		if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")) 
		{
			intent.setClass(activity.getApplicationContext(), SettingListActivity_B9.class);
			activity.startActivity(intent);
		}
		else 
		{
			intent.setClass(activity.getApplicationContext(), SettingListActivity_B9S.class);
			activity.startActivity(intent);
		}
    }
}
