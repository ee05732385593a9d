/*
 * Drives a timed progress dialog while an answer is awaited. Each message adds 100 and reschedules
 * itself after 320 ms until the dialog reaches its maximum, and only then is the answer checked.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressTickHandler extends Handler {

	final ServiceListActivity_A activity;

	ProgressTickHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// With a maximum of 1000, ten ticks run before the check, about 3.2 s.
		if (activity.tickDialog.getProgress() < activity.tickDialog.getMax()) {

			activity.tickDialog.incrementProgressBy(100);

			activity.tickHandler.sendEmptyMessageDelayed(0, 320);

		}
		else {

			activity.tickDialog.dismiss();

			if (MainActivity.transferActive == true) {

				// Answer received, take system count for further scan
				ServiceListActivity_A.systemCount = MainActivity.receivedData[3];
				MainActivity.transferActive = false;

				if (ServiceListActivity_A.systemCount == 0) {

					activity.showMessage("Нет доп.систем");

				}
				else {

					activity.loadExtraSystems();

				}

			}
			else { // No answer

				activity.showMessage("Нет ответа");

			}

		}

	 }

 }
