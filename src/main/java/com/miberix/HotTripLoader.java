/*
 * Fetches eight pages in turn: each sends its command from commandCodes, polls every 50 ms, at
 * most 40 times, for transferActive, and copies the reply into its pageTable row while the
 * progress dialog advances. A timeout skips the remaining pages, but the dialog is still closed
 * and settingsTask posted.
 */
package com.miberix;

class HotTripLoader implements Runnable {
	final Hot_trip_Activity_A activity;

	HotTripLoader(Hot_trip_Activity_A activity) {
		this.activity = activity;
	}

	public void run() {
		for (int page = 0; page < 8; ++page) {
			MainActivity.transferActive = false;
			byte[] packet = PacketBuilder.build(MainActivity.commandCodes[page]);
			this.activity.sendBroadcastData(packet);
			int attempts = 0;

			// wait up to 40 * 50 ms for the reply
			do {
				++attempts;

				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			} while (!MainActivity.transferActive && attempts < 40);

			if (!MainActivity.transferActive) {
				this.activity.progressDialog.dismiss();
				this.activity.initHandler.post(this.activity.settingsTask);
				return;
			}

			MainActivity.transferActive = false;
			// Byte 0 gives how many bytes to copy, itself included; a value of 12 copies bytes 0
			// to 11.
			int length = MainActivity.receivedData[0];

			for (int index = 0; index < length; ++index) {
				MainActivity.pageTable[page][index] = MainActivity.receivedData[index];
			}

			this.activity.progressDialog.incrementProgressBy(1);
		}

		this.activity.progressDialog.dismiss();
		this.activity.initHandler.post(this.activity.settingsTask);
	}
}
