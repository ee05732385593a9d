/*
 * Reads the second half of the trip journal and the fuel counters, blocking the running thread
 * with 50 ms sleeps while it waits for each reply. Pages 2 and 3 are requested with commands 33
 * and 34 and fill tripValues. Command 2 then fills fuelValues, and on success fuelTask is posted
 * to initHandler. Any timeout closes the progress dialog and stops the read.
 */
package com.miberix;

class ReadJournalDataAltTask implements Runnable {

	final Hot_trip_Activity_A activity;

	ReadJournalDataAltTask(Hot_trip_Activity_A activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// i is both the page number and the command offset: i = 2 sends 33 and writes slots 420 to
		// 629; i = 3 sends 34 and writes slots 630 to 839.
		for (int i = 2; i < 4; i++) {

			// Cleared before sending, so a flag left over from an earlier reply is not taken for
			// this one.
			MainActivity.transferActive = false;
			byte[] tx_data = PacketBuilder.build(31 + i);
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
				return;
			}

			MainActivity.transferActive = false;

			for (int i2 = 0; i2 < 210; i2++) {
				// The 210 values start at index 3 of the reply.
				Hot_trip_Activity_A.tripValues[(i * 210) + i2] = MainActivity.receivedData[i2 + 3];
			}
			activity.progressDialog.incrementProgressBy(1);
		}

		MainActivity.transferActive = false;

		byte[] tx_data = PacketBuilder.build(2);
		activity.sendBroadcastData(tx_data);
		// The fuel reply gets a shorter wait: 20 ticks of 50 ms, or one second.
		int i = 0;
		while (true) {
			i++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			if (MainActivity.transferActive || i >= 20) {
				break;
			}
		}
		if (!MainActivity.transferActive) {
			activity.progressDialog.dismiss();
			return;
		}

		MainActivity.transferActive = false;

		// Each counter is a little-endian pair, so bytes 16 and 1 give 16 + 1*256 = 272.
		Hot_trip_Activity_A.fuelValues[0] = (MainActivity.receivedData[3]) + (MainActivity.receivedData[4] * 256);
		Hot_trip_Activity_A.fuelValues[1] = (MainActivity.receivedData[5]) + (MainActivity.receivedData[6] * 256);
		Hot_trip_Activity_A.fuelValues[2] = (MainActivity.receivedData[7]) + (MainActivity.receivedData[8] * 256);
		Hot_trip_Activity_A.fuelValues[3] = (MainActivity.receivedData[9]) + (MainActivity.receivedData[10] * 256);

		activity.progressDialog.incrementProgressBy(1);
		activity.progressDialog.dismiss();
		activity.initHandler.post(activity.fuelTask);
	}
}
