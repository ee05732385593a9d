/*
 * Handles the short monitor answer by copying 8 data bytes into the shared monitorShort array and
 * opening ServiceListActivity_B3 with them. Without an answer it only closes the waiting dialog.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Preparing monitor table
class ServiceMonitorHandler extends Handler {

	final ServiceListActivity_A activity;

	ServiceMonitorHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {
			// receivedData[3..10] maps to monitorShort[0..7], skipping the three leading bytes.
			for (int i = 0; i < 8; i++) {

				ServiceListActivity_A.monitorShort[i] = MainActivity.receivedData[3 + i];

			}

			MainActivity.transferActive = false;

			Intent mIntent = new Intent();
			mIntent.setClass(activity.getApplicationContext(), ServiceListActivity_B3.class);

			mIntent.putExtra("serviceMonitor", ServiceListActivity_A.monitorShort);

			// Release waiting indicator and switch to monitor data
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.startActivity(mIntent);

		}
		else { // No answer

			ServiceListActivity_A.instance.dismissDialog(1);

		}

	}

}
