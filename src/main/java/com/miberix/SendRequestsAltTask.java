/*
 * Reads eight pages into MainActivity.pageTable, sending one command per page in order from
 * MainActivity.commandCodes. It sleeps the running thread in 50 ms steps while it waits up to 2
 * seconds for each reply, and every stored reply moves the progress dialog on by one.
 */
package com.miberix;

/**
 * Same eight-page read as SendRequestsTask; it differs only in posting journalTask when
 * finished or on timeout.
 */
class SendRequestsAltTask implements Runnable {

	final Hot_param_Activity_A_old activity;

	SendRequestsAltTask(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		for (int i = 0; i < 8; i++) {

			MainActivity.transferActive = false;

			byte[] tx_data = PacketBuilder.build(MainActivity.commandCodes[i]);
			activity.sendBroadcastData(tx_data);
			// Wait up to 2 seconds for the response
			int ticks = 0;
			while (true) {
				ticks = ticks + 1;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				if (MainActivity.transferActive || ticks >= 40) {
					break;
				}
			}
			if (!MainActivity.transferActive) {
				activity.progressDialog.dismiss();
				activity.uiHandler.post(activity.journalTask);
				return;
			}
			MainActivity.transferActive = false;

			int packetSize = MainActivity.receivedData[0];
			// Byte 0 gives the count to copy, capped by the reply buffer and the page row. A value
			// of 40 with longer arrays copies indices 0 to 39, byte 0 included.
			packetSize = Math.min(packetSize, Math.min(MainActivity.receivedData.length, MainActivity.pageTable[i].length));
			for (int k = 0; k < packetSize; k++) {
				MainActivity.pageTable[i][k] = MainActivity.receivedData[k];
			}
			activity.progressDialog.incrementProgressBy(1);
		}
		
		activity.progressDialog.dismiss();
		activity.uiHandler.post(activity.journalTask);
	}

}
