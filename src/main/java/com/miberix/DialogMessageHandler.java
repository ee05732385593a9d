/*
 * Handles the reply to a mode request: with a packet flagged by MainActivity, byte 5 becomes the
 * mode before journal 4 is requested. A first missing reply sets busy, resends command 45 and
 * checks again in 500 ms; a miss while busy requests journal 4 anyway.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
	final JournalListActivity_A activity;

	DialogMessageHandler(JournalListActivity_A activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			this.activity.busy = false;
			int receivedMode = MainActivity.receivedData[5];
			MainActivity.transferActive = false;
			JournalListActivity_A.mode = receivedMode;
			JournalListActivity_A.instance.dismissDialog(1);
			this.activity.requestJournal(4);
		} else if (!this.activity.busy) {
			// no reply yet: send the request once more
			this.activity.busy = true;
			MainActivity.transferActive = false;
			byte[] packet = PacketBuilder.build(45);
			this.activity.sendBroadcastData(packet);
			Handler statusHandler = this.activity.logStatusHandler;
			statusHandler.sendEmptyMessageDelayed(0, 500L);
		} else {
			JournalListActivity_A.instance.dismissDialog(1);
			this.activity.requestJournal(4);
		}

	}
}
