/*
 * Takes byte 3 of the answer as the shared subMode and starts the system scan with systemCount,
 * which ProgressTickHandler stored earlier. Without an answer it shows a message.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProtocolSelectHandler extends Handler {

	final ServiceListActivity_A activity;

	ProtocolSelectHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (MainActivity.transferActive == true) {
			int setProtocol = MainActivity.receivedData[3];
			MainActivity.transferActive = false;

			ServiceListActivity_A.subMode = setProtocol;
			activity.startSystemScan(ServiceListActivity_A.systemCount);

		}
		else { // No answer
			activity.showMessage("Нет ответа");

		}

	}

 }
