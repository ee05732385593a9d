/*
 * Reads the reply to a protocol query. Bit 4 of byte 9 goes into the static protocolAvailable
 * (byte 9 of 0x30 gives 1), and 0 shows an unavailable message while 1 calls onProtocolReady; no
 * reply shows a no-answer message.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProtocolReplyHandler extends Handler {

	final ServiceListActivity_A activity;

	ProtocolReplyHandler(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			int responseOffset = MainActivity.receivedData[5];
			MainActivity.transferActive = false;
			ServiceListActivity_A.protocolAvailable = (MainActivity.receivedData[9] >> 4) & 0x01;
			if (ServiceListActivity_A.protocolAvailable == 0) {
				activity.showMessage("Недоступно для данного протокола");
			} else {
				activity.onProtocolReady();
			}
		} else {
			activity.showMessage("Нет ответа");
		}
	}
}
