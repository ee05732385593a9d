/*
 * Handles the freeze-frame answer. When enough data arrived, it copies the buffer into the shared
 * freezeFrame array and opens ServiceListActivity_B4 with it. Otherwise it closes the waiting
 * dialog and, for a short answer, tells the user there is no freeze-frame data.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Preparing freeze frame
class FreezeFrameHandler extends Handler {

	final ServiceListActivity_A activity;

	FreezeFrameHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {

			int freezeSize = MainActivity.receivedData[0];

			// Byte 0 of the answer holds its length, and anything under 0x62 (98) bytes is treated
			// as no data.
			if ( freezeSize < 0x62 ) {

				ServiceListActivity_A.instance.dismissDialog(1);
				activity.showMessage("Нет данных Стоп-кадра");

			}
			else {

				// The copy starts at index 0, so the length byte is kept. It stops at the smallest
				// of the length, the target array and the buffer.
				for (int i = 0; i < freezeSize && i < ServiceListActivity_A.freezeFrame.length
						&& i < MainActivity.receivedData.length; i++) {
					ServiceListActivity_A.freezeFrame[i] = MainActivity.receivedData[i];
				}

				MainActivity.transferActive = false;

				Intent mIntent = new Intent();
				mIntent.setClass(activity.getApplicationContext(), ServiceListActivity_B4.class);

				// The whole freezeFrame array is sent, including any bytes past this answer's
				// length left from earlier use.
				mIntent.putExtra("serviceFreeze", ServiceListActivity_A.freezeFrame);

				// Release waiting indicator and switch to Freeze Frame Window

				ServiceListActivity_A.instance.dismissDialog(1);
				activity.startActivity(mIntent);

			}

		}
		else { // No answer

			// Release waiting indicator
			ServiceListActivity_A.instance.dismissDialog(1);

		}

	}

}
