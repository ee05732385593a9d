package com.miberix;

import android.os.Handler;
import android.os.Message;

// Progress dialog handler - Service Scan
class ScanProgressHandler extends Handler{

	final ServiceListActivity_A activity;

	ScanProgressHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// The progress value doubles as the index of the next item to scan.
		if (activity.scanDialog.getProgress() < activity.scanDialog.getMax()) {

			if (MainActivity.transferActive == true) {

				// Reset retry fleg, increment progress bar, write last scan results
				activity.retried = false;
				activity.scanDialog.incrementProgressBy(1);
				// After the increment the item just answered is progress - 1.
				ServiceListActivity_A.scanIndexes.add(activity.scanDialog.getProgress() - 1);
				ServiceListActivity_A.scanCodes.add(MainActivity.receivedData[3]);
				ServiceListActivity_A.scanNames.add(activity.currentItemName());
				MainActivity.transferActive = false;

				// Sending packet to continue scan
				byte[] sendPacket = PacketBuilder.build(49);
				// Byte 4 asks for the next index, which equals the new progress value.
				sendPacket[4] = (byte) (activity.scanDialog.getProgress());
				// The checksum byte is zeroed first so it stays out of its own sum.
				sendPacket[sendPacket.length - 1] = 0x00;
				byte checkSum = 0;

				for (int i = 0; i < sendPacket.length - 1; i++) {
					checkSum += sendPacket[i];
				}

				// Two's-complement checksum: all bytes including it sum to 0 mod 256, e.g. a sum
				// of 0x37 gives 0xC9.
				sendPacket[sendPacket.length - 1] = (byte) (~checkSum + 1);

				activity.sendPacket(sendPacket);

				activity.scanHandler.sendEmptyMessageDelayed(0, 300);

			} // Nothing received, retry once
			else if (!activity.retried) {

				// Set retry fleg, clear transferActive fleg and sending packet again
				activity.retried = true;
				MainActivity.transferActive = false;
				byte[] sendPacket = PacketBuilder.build(49);
				// The retry asks for the same index again, because progress was not advanced.
				sendPacket[4] = (byte) (activity.scanDialog.getProgress());
				sendPacket[sendPacket.length - 1] = 0x00;

				byte checkSum = 0;

				for (int i = 0; i < sendPacket.length - 1; i++) {
					checkSum += sendPacket[i];
				}

				sendPacket[sendPacket.length - 1] = (byte) (~checkSum + 1);

				activity.sendPacket(sendPacket);

				activity.scanHandler.sendEmptyMessageDelayed(0, 300);


			} // Nothing received twice, stop scan
			else {

				// Clear retry fleg, dismiss dialog
				activity.retried = false;
				activity.scanDialog.dismiss();

			}

		} // All received, process results
		else {
			// Finish scan
			// Set transferactive false and dismiss dialog
			MainActivity.transferActive = false;
			activity.scanDialog.dismiss();

			// Only actionIndex values 0 to 3 open a page; any other value only closes the dialog.
			if ( ServiceListActivity_A.actionIndex == 0 ) {
				activity.showPage0();
			}
			else if ( ServiceListActivity_A.actionIndex == 1 ) {
				activity.showPage1();
			}
			else if ( ServiceListActivity_A.actionIndex == 2 ) {
				activity.showPage2();
			}
			else if ( ServiceListActivity_A.actionIndex == 3 ) {
				activity.showPage3();
			}

		}

	 }

 }
