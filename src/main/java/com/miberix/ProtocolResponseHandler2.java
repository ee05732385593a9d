/*
 * Handles the reply to a protocol query in Hot_param_Activity_A_old. Byte 5 becomes the static
 * mode, dialog 1 closes and the fault-code request follows; with no reply it closes the dialog and
 * shows a toast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProtocolResponseHandler2 extends Handler {

	final Hot_param_Activity_A_old activity;

	ProtocolResponseHandler2(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {

			int currentProtocol = MainActivity.receivedData[5];
			MainActivity.transferActive = false;
			// mode is stored before requestFaultCodes runs; DtcListResponseHandler later passes it
			// on as the Protocol extra.
			Hot_param_Activity_A_old.mode = currentProtocol;

			Hot_param_Activity_A_old.instance.dismissDialog(1);

			activity.requestFaultCodes();

		} else {
			Hot_param_Activity_A_old.instance.dismissDialog(1);
			activity.showToast("Нет ответа");

		}
	}
}
