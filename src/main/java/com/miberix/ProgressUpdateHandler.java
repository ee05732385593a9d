/*
 * Fills the check progress dialog in steps of 100 every 160 ms, then reads the device's answer
 * once it is full: a count below 1 shows a no-answer toast, a count equal to the number of stored
 * names opens SettingListActivity_A directly, and any other count starts the init loop with that
 * count.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ProgressUpdateHandler extends Handler
{
	final MainActivity activity;
	
	ProgressUpdateHandler(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) 
	{
		if (activity.checkProgressDialog.getProgress() < activity.checkProgressDialog.getMax()) 
		{
			activity.checkProgressDialog.incrementProgressBy(100);
			activity.checkHandler.sendEmptyMessageDelayed(0, 160);
		}
		else 
		{
			activity.checkProgressDialog.dismiss();	
			// If no answer arrived during the animation, the dialog just closes.
			if(MainActivity.transferActive)
			{
				// Element 3 holds the count; e.g. 12 with 12 stored names skips reading them
				// again. receivedData needs at least four elements.
				MainActivity.counterM = MainActivity.receivedData[3];
				MainActivity.transferActive=false;
				String[] mout = activity.loadProtocolNames();
				if (MainActivity.counterM<1) activity.showAlarmToast("Нет ответа");
				else {
                    if ( mout.length!=0 && mout.length == MainActivity.counterM ) {
                        Intent intent = new Intent();
                        intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
                        activity.startActivity(intent);
                    }
                    else activity.showInitProgress(MainActivity.counterM);
                }
			}
		}
    }
}
