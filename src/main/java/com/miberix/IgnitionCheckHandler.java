package com.miberix;

import android.os.Handler;
import android.os.Message;

// Service screen start handler
class IgnitionCheckHandler extends Handler {

	final ServiceListActivity_A activity;

	IgnitionCheckHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (MainActivity.transferActive == true) {

			// The status code sits at offset 3 of the reply.
			int answerCheck = MainActivity.receivedData[3];

			// Service screen requires ignition start or running engine, showing warning
			if ( answerCheck == 2 ) {

				// Release waiting indicator
				ServiceListActivity_A.instance.dismissDialog(1);
				activity.showMessage("Включите зажигание");

			}
			else if ( answerCheck == 4 ) {

				// Release waiting indicator
				ServiceListActivity_A.instance.dismissDialog(1);
				activity.showMessage("Заведите двигатель");

			}
			else { // Everithing is OK

				// Any other code counts as success; the flag is cleared before proceeding.
				MainActivity.transferActive = false;
				activity.proceedAfterIgnition();

			}

		}
		else { // No answer

			// Release waiting indicator
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет ответа");

		}

	}
	
 }
