package com.miberix;

import android.os.Handler;
import android.os.Message;

 // Service screen start handler
class EngineCheckHandler extends Handler {
	
	final ServiceListActivity_A activity;
	
	EngineCheckHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {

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

				// Cleared only on success; the warning branches leave the flag set.
				MainActivity.transferActive = false;
				activity.proceedAfterEngine();

			}
		}
		else { 	// No answer

			// Release waiting indicator
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет ответа");
			
		}

	}
	
 }
