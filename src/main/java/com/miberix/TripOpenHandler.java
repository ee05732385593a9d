/*
 * On each message, opens a trip multiscreen; if a fresh answer is pending, bit 1 of element 4 of
 * the received data picks the variant and the answer is consumed.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TripOpenHandler extends Handler
{
	final MainActivity activity;
	
	TripOpenHandler(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) 
	{
		if(MainActivity.transferActive)
		{
			int pSetting4 = MainActivity.receivedData[4];
			MainActivity.transferActive=false;
			// Bit 1 clear opens the nogaz variant and bit 1 set opens Trip_multiscreen; e.g. 0x02
			// picks Trip_multiscreen, while 0x05 picks the nogaz one.
			if ( ((pSetting4 >> 1)&1) == 0 ) {
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(), Trip_multiscreen_nogaz.class);
				activity.startActivity(intent);
			}
			else {
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(), Trip_multiscreen.class);
				activity.startActivity(intent);
			}
		}
		else {
			// With no fresh answer, the nogaz variant is the default.
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), Trip_multiscreen_nogaz.class);
			activity.startActivity(intent);
		}
    }
}
