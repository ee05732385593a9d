/*
 * Runs a two-step exchange with the device, then opens SettingListActivity_B4. A packet built from
 * code 45 is broadcast, and the shared MainActivity.transferActive flag is polled until a reply
 * sets it. The byte at receivedData[10] of that reply is kept. A packet built from code 24 is then
 * sent the same way, and its reply is copied into pageTable[2]. Finally the new screen starts with
 * the saved byte as the "ECU_bak" extra.
 */
package com.miberix;

import android.content.Intent;

class EcuBackupRunnable implements Runnable {

	final SettingListActivity_A activity;

	EcuBackupRunnable(SettingListActivity_A settinglistactivity_a) {
		activity = settinglistactivity_a;
	}

	public void run() {

		// The flag is cleared before sending, so a true left over from an earlier reply does not
		// end the wait at once.
		MainActivity.transferActive = false;
		Intent intent;
		int i_bak;

		byte[] ba1 = PacketBuilder.build(45);
		activity.broadcastResult(ba1);

		int i = 0;
		// Polls every 50 ms for at most 40 rounds, about 2 seconds; a timeout or an interrupt
		// returns without opening any screen.
		do {
			i++;
			try {
				Thread.sleep(50L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
				return;
			}
		} while (!MainActivity.transferActive && i < 40);

		if (MainActivity.transferActive == false) {
			return;
		}

		MainActivity.transferActive = false;
		i_bak = MainActivity.receivedData[10];

		MainActivity.transferActive = false;

		byte[] ba2 = PacketBuilder.build(24);
		activity.broadcastResult(ba2);

		int j = 0;
		do {
			j++;
			try {
				Thread.sleep(50L);
			} catch (InterruptedException interruptedexception1) {
				interruptedexception1.printStackTrace();
				return;
			}
		} while (!MainActivity.transferActive && j < 40);

		if (MainActivity.transferActive == false) {
			return;
		}

		MainActivity.transferActive = false;

		// Copies the count given in receivedData[0], clipped to both array lengths; for example, a
		// count of 30 with a 20-element page copies 20 bytes.
		int k = Math.min(MainActivity.receivedData[0], Math.min(
				MainActivity.receivedData.length,
				MainActivity.pageTable[2].length));

		for (int l = 0; l < k; l++) {
			MainActivity.pageTable[2][l] = MainActivity.receivedData[l];
		}

		intent = new Intent();

		intent.putExtra("ECU_bak", i_bak);
		intent.setClass(activity.getApplicationContext(),
				SettingListActivity_B4.class);
		activity.startActivity(intent);

	}
}
