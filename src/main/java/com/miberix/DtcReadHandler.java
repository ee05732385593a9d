/*
 * Handles the reply to a trouble-code read for ServiceListActivity_A. It decodes each code from
 * the shared receive buffer into static code and description lists, closes dialog 1, and opens
 * ServiceListActivity_B1 with those lists and the protocol fields. Without a pending reply it only
 * closes the dialog.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DtcReadHandler extends Handler {

	final ServiceListActivity_A activity;

	DtcReadHandler(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			ServiceListActivity_A.dtcCount = MainActivity.receivedData[3];
			// Byte 3 gives the count, and the length check stops early if the buffer runs out
			// first; with 12 entries, slot 1 reads indices 8 to 10, and slot 2, which would need
			// index 14, is skipped.
			for (int i = 0; i < ServiceListActivity_A.dtcCount
					&& i * 4 + 6 < MainActivity.receivedData.length; i++) {
				// each code is stored as three little-endian bytes in a 4-byte slot
				int codeValue
						= MainActivity.receivedData[i * 4 + 4]
						+ MainActivity.receivedData[i * 4 + 5] * 256
						+ MainActivity.receivedData[i * 4 + 6] * 65536;
				// Codes are appended to static lists; startScan empties them before each read.
				ServiceListActivity_A.dtcCodes.add(activity.readDtcCode(codeValue));
				ServiceListActivity_A.dtcDescriptions.add(activity.readDtcDescription(codeValue));
			}
			// The reply is consumed here, before the next screen starts, so later handlers see no
			// pending reply until a new one arrives.
			MainActivity.transferActive = false;
			ServiceListActivity_A.instance.dismissDialog(1);

			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), ServiceListActivity_B1.class);
			intent.putExtra("DTC_code", ServiceListActivity_A.dtcCodes);
			intent.putExtra("DTC_descr", ServiceListActivity_A.dtcDescriptions);
			intent.putExtra("Protocol", ServiceListActivity_A.protocol);
			intent.putExtra("Protocol_need", ServiceListActivity_A.protocolNeed);
			intent.putExtra("Protocol_sbros", ServiceListActivity_A.protocolReset);
			activity.startActivity(intent);
		} else {
			ServiceListActivity_A.instance.dismissDialog(1);
		}
	}
}
