/*
 * Copies data from broadcasts into MainActivity's static fields, choosing the case by the integer
 * broadcast_task extra; other classes read those fields afterwards, with transferActive marking
 * that a fresh result arrived. Unknown task values, including a missing extra read as 0, are
 * ignored.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainBroadcastReceiver extends BroadcastReceiver 
{
	final MainActivity activity;
	
	MainBroadcastReceiver(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
        int task = intent.getIntExtra("broadcast_task", 0);        
        switch(task) 
        {
	        case 2:
	        	// Setting transferActive after storing the array lets the handlers that poll the
	        	// flag read receivedData and then clear it.
	        	MainActivity.receivedData = intent.getIntArrayExtra ("broadcast_result"); 
	        	MainActivity.transferActive=true;
	        	break;
	        case 21: 
	        	MainActivity.dataBuffer = intent.getIntArrayExtra ("broadcast_result"); 
	        	// Each counter takes one bit: bit 3 of element 4, then bits 6, 0 and 7 of element
	        	// 3; e.g. element 3 equal to 0x41 gives counterZ 1, counterAa 1, counterAb 0. The
	        	// array needs at least five elements.
	        	MainActivity.counterY = ((MainActivity.dataBuffer[4] >> 3)&1);
	        	MainActivity.counterZ = ((MainActivity.dataBuffer[3] >> 6)&1);
	        	MainActivity.counterAa = (MainActivity.dataBuffer[3]&1);
	        	MainActivity.counterAb = ((MainActivity.dataBuffer[3] >> 7)&1);
	        	break;
	        case 672:
	        	// The menu icon is refreshed only while the application reports active and the
	        	// picker state is not 1.
	        	if( ((Multitronics)activity.getApplicationContext()).isActive() && (ColorPickerActivity.pickerState != 1) ) activity.refreshMenuIcon();
	        	break;
	        case 1010:
	        	MainActivity.counterAd = intent.getIntExtra("broadcast_WrongVersion", 0); 
	        	break;  
	        case 6:
	        	// Missing extras default to 0.
	        	MainActivity.slotA=intent.getIntExtra("broadcast_result_lost", 0);
	        	MainActivity.slotB=intent.getIntExtra("broadcast_result_lost_1", 0);
	        	MainActivity.slotC=intent.getIntExtra("broadcast_result_lost_all", 0);
	        	MainActivity.slotD=intent.getIntExtra("broadcast_result_time", 0);
	        	MainActivity.slotE=intent.getIntExtra("broadcast_result_time_max", 0);
	        	break;
        }
    }
}
