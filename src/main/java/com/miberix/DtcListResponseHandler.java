/*
 * Handles the reply to a fault-code request in Hot_param_Activity_A_old. When transferActive shows
 * that a reply arrived, each record in MainActivity.receivedData becomes a formatted code and a
 * description, and both are appended to the activity's static lists. It then closes dialog 1 and
 * opens ServiceListActivity_B1 with the lists and the current mode. Without a reply it only closes
 * the dialog.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DtcListResponseHandler extends Handler {

	final Hot_param_Activity_A_old activity;

	DtcListResponseHandler(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			// Byte 3 holds the record count. The loop also stops when a record's third byte would
			// fall past the end of the buffer.
			Hot_param_Activity_A_old.loadIndex = MainActivity.receivedData[3];
			for (int i = 0; i < Hot_param_Activity_A_old.loadIndex && i * 4 + 6 < MainActivity.receivedData.length; i++) {
				// Each record takes four slots starting at index 4, and its first three form a
				// little-endian value: 0x10, 0x02, 0x00 gives 16 + 2*256 = 528. The same value
				// feeds formatFaultCode here and decodeCode below.
				Hot_param_Activity_A_old.faultCodes.add(activity.formatFaultCode((MainActivity.receivedData[i * 4 + 4]) + (MainActivity.receivedData[i * 4 + 5] * 256) + (MainActivity.receivedData[i * 4 + 6] * 65536)));
				Hot_param_Activity_A_old.faultEntries.add(activity.decodeCode((MainActivity.receivedData[i * 4 + 4]) + (MainActivity.receivedData[i * 4 + 5] * 256) + (MainActivity.receivedData[i * 4 + 6] * 65536)));
			}
			// Clearing the flag marks this reply as used, so the next request waits for fresh
			// data.
			MainActivity.transferActive = false;
			Hot_param_Activity_A_old.instance.dismissDialog(1);
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), ServiceListActivity_B1.class);
			intent.putExtra("DTC_code", Hot_param_Activity_A_old.faultCodes);
			intent.putExtra("DTC_descr", Hot_param_Activity_A_old.faultEntries);
			intent.putExtra("Protocol", Hot_param_Activity_A_old.mode);
			activity.startActivity(intent);
		} else {
			Hot_param_Activity_A_old.instance.dismissDialog(1);
		}
	}
}
