/*
 * Handles the long monitor answer by copying 24 data bytes into the shared monitorLong array and
 * opening ServiceListActivity_OBFCM with them. Without an answer it only closes the waiting dialog
 * and shows no message.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MonitorDataHandler extends Handler {

	final ServiceListActivity_A activity;

	MonitorDataHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (MainActivity.transferActive == true) {
			// Data starts after three leading bytes, so receivedData[3..26] lands in
			// monitorLong[0..23].
			for (int i = 0; i < 24; i++) {

				ServiceListActivity_A.monitorLong[i] = MainActivity.receivedData[3 + i];

			}

			MainActivity.transferActive = false;

			Intent mIntent = new Intent();
			mIntent.setClass(activity.getApplicationContext(), ServiceListActivity_OBFCM.class);

			mIntent.putExtra("serviceMonitor", ServiceListActivity_A.monitorLong);

			// Release waiting indicator and switch to monitor data
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.startActivity(mIntent);
			
		}
		else { // No answer
			// Release waiting indicator
			ServiceListActivity_A.instance.dismissDialog(1);

		}

	}
	
 }
