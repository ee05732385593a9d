/*
 * Decides from the protocol answer whether extra parameters can be shown. It opens
 * ServiceListActivity_B6 with the protocol id when the answer flags support and ProtocolInfo lists
 * parameters for that id. Otherwise it closes the waiting dialog and shows why.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Preparing extra parameters
class ProtocolParamsHandler extends Handler {

	final ServiceListActivity_A activity;

	ProtocolParamsHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {

			// Byte 5 holds the protocol id, used both as the intent extra and as an index into the
			// protocol tables.
			int checkId  = MainActivity.receivedData[5];
			MainActivity.transferActive = false;

			// The bounds check comes before indexing paramCounts and protocolNames, so an
			// out-of-range id falls to the unsupported message instead of throwing.
			boolean knownId = checkId >= 0 && checkId < ProtocolInfo.paramCounts.length;

			// All three must hold: bit 0 of byte 9 is set, the id is known, and its parameter
			// count is non-zero.
			if ((MainActivity.receivedData[9] & 0x01) == 1 && knownId && ProtocolInfo.paramCounts[checkId] > 0) {

				Intent mIntent = new Intent();
				mIntent.setClass(activity.getApplicationContext(), ServiceListActivity_B6.class);

				mIntent.putExtra("identnumber", checkId);

				// Release waiting indicator and switch to parameter view
				ServiceListActivity_A.instance.dismissDialog(1);
				activity.startActivity(mIntent);

			}
			else { // This protocol does not support parameters

				// An out-of-range id is shown as the number itself, so an id of 300 beyond the
				// table prints as 300.
				String protocolName = (checkId >= 0 && checkId < VehicleParameters.protocolNames.length)
						? String.valueOf(VehicleParameters.protocolNames[checkId])
						: String.valueOf(checkId);

				ServiceListActivity_A.instance.dismissDialog(1);
				activity.showMessage("Для протокола: " + protocolName
						+ " доп.параметры не поддерживаются");

			}

		}
		else { // No answer

			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет ответа");

		}

	}

}
