package com.miberix;

import android.os.Handler;
import android.os.Message;

// Service screen start handler
class StartEngineCheckHandler extends Handler {

	final ServiceListActivity_A activity;

	StartEngineCheckHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {

			int startCheck = MainActivity.receivedData[3];

			// Service screen requires ignition start or running engine, showing warning
			if ( startCheck == 2 ) {

				// Release waiting indicator
				ServiceListActivity_A.instance.dismissDialog(1);
				activity.showMessage("Включите зажигание");

			}
			else if ( startCheck == 4 ) {

				// Release waiting indicator
				ServiceListActivity_A.instance.dismissDialog(1);
				activity.showMessage("Заведите двигатель");

			}
			else { // Everithing is OK

				MainActivity.transferActive = false;
				activity.proceedAfterStart();

			}
		}
		else { 	// No answer

			// Release waiting indicator
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет ответа");

		}

	}

 }
