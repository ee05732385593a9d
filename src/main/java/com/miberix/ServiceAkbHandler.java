/*
 * Handles the battery answer by decoding four 16-bit values into the shared akbData array and
 * opening ServiceListActivity_B5 with them. When nothing arrived, it closes the waiting dialog and
 * shows a message.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Preparing AKB data
class ServiceAkbHandler extends Handler {
	
	final ServiceListActivity_A activity;
	
	ServiceAkbHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {
			for (int i = 0; i < 4; i++) {

				// Each value is little-endian, with the low byte at 3+2i and the high byte at
				// 4+2i. For i = 1, bytes 0x10 and 0x02 at indexes 5 and 6 give 16 + 2*256 = 528.
				ServiceListActivity_A.akbData[i] = ( MainActivity.receivedData[3 + i*2] +
						( MainActivity.receivedData[4 + i*2] * 256 ) );

			}

			MainActivity.transferActive = false;

			Intent mIntent = new Intent();
			mIntent.setClass(activity.getApplicationContext(), ServiceListActivity_B5.class);

			mIntent.putExtra("serviceAKB", ServiceListActivity_A.akbData);

			// Release waiting indicator and switch to AKB Info Window
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.startActivity(mIntent);
		}
		else { // No answer
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет ответа");
		}

	}
	
 }
