package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

/**
 * Background worker that detects which device variant is connected by inspecting
 * a reply byte.
 *
 * <p>Detection logic:</p>
 * <ul>
 *   <li>Waits up to about 5 seconds for {@code transferActive}.</li>
 *   <li>If no reply has arrived, sends {@code pendingPacket} and waits up to about
 *       5 seconds again; if it still times out, the progress dialog is dismissed,
 *       notice 9 is posted and {@code broadcast_task=103} is broadcast.</li>
 *   <li>Once a reply is present, {@code receivedData[7] == 255} means device type 0
 *       (page size 4096, 128 pages, address offset 0x80000000); any other value means
 *       device type 1 (page size 2048, 64 pages, address offset 0).</li>
 * </ul>
 */
class DeviceTypeDetector implements Runnable {

	/** The activity that owns this task; the UI handler, progress dialog and
	 *  sendPacket() are used by it. */
	final FileexplorerActivity_USB activity;

	/**
	 * @param host the host {@link FileexplorerActivity_USB}
	 */
	DeviceTypeDetector(final FileexplorerActivity_USB host) {
		activity = host;
	}

	/**
	 * Runs the device-type detection sequence on the calling thread.
	 *
	 * <p>The outcome is written to {@link FileexplorerActivity_USB#deviceType},
	 * {@link FileexplorerActivity_USB#pageSize},
	 * {@link FileexplorerActivity_USB#maxPages}, and
	 * {@link FileexplorerActivity_USB#addressOffset}, and {@code detectedTask} is
	 * posted to the UI thread.</p>
	 */
	@Override
	public void run() {
		int detectWait = 0;
		try {
			// Up to 51 × 100 ms, about 5.1 s, and exits early on a reply.
			do {
				Thread.sleep(100L);
				detectWait++;
			} while (!MainActivity.transferActive && detectWait < 51);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		if (!MainActivity.transferActive) {
			// A single retry; a second timeout aborts detection and shows notice 9 instead of
			// posting detectedTask.
			activity.sendPacket(activity.pendingPacket);
			detectWait = 0;
			try {
				do {
					Thread.sleep(100L);
					detectWait++;
				} while (!MainActivity.transferActive && detectWait < 51);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			if (MainActivity.transferActive) {
				MainActivity.transferActive = false;
				// The device type is decided only by reply byte 7; any value other than 255
				// selects type 1.
				if (MainActivity.receivedData[7] == 255) {
					FileexplorerActivity_USB.deviceType = 0;
					FileexplorerActivity_USB.pageSize = 4096;
					FileexplorerActivity_USB.maxPages = 128;
					// 0x80000000 as an int is negative (Integer.MIN_VALUE), so any arithmetic on
					// it is signed.
					FileexplorerActivity_USB.addressOffset = 0x80000000;
					activity.uiHandler.post(activity.detectedTask);
				} else {
					FileexplorerActivity_USB.deviceType = 1;
					FileexplorerActivity_USB.pageSize = 2048;
					FileexplorerActivity_USB.maxPages = 64;
					FileexplorerActivity_USB.addressOffset = 0;
					activity.uiHandler.post(activity.detectedTask);
				}
			} else {
				activity.progressDialog.dismiss();
				activity.uiHandler.post(new ShowProgressDialog9Task(activity));
				Intent intent = new Intent("com.miberix");
				intent.putExtra("broadcast_task", 103);
				activity.sendBroadcast(intent);
				return;
			}
		} else {
			// A reply that came before this task ran is used as-is, without sending pendingPacket.
			MainActivity.transferActive = false;
			if (MainActivity.receivedData[7] == 255) {
				FileexplorerActivity_USB.deviceType = 0;
				FileexplorerActivity_USB.pageSize = 4096;
				FileexplorerActivity_USB.maxPages = 128;
				FileexplorerActivity_USB.addressOffset = 0x80000000;
				activity.uiHandler.post(activity.detectedTask);
				return;
			} else {
				FileexplorerActivity_USB.deviceType = 1;
				FileexplorerActivity_USB.pageSize = 2048;
				FileexplorerActivity_USB.maxPages = 64;
				FileexplorerActivity_USB.addressOffset = 0;
				activity.uiHandler.post(activity.detectedTask);
				return;
			}
		}
	}
}
