package com.miberix;

// Scan all pages in separate thread
class ScanLoopTask implements Runnable {

	final ServiceListActivity_A activity;

	ScanLoopTask (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	public void run() {
		// Pages are read one at a time; each waits for its own reply before the next is sent.
		for (int i = 0; i < 8; i++) { // Scanning all 8 pages in this loop

			// Reset transfer fleg
			MainActivity.transferActive = false;

			// Building read page packet
			byte[] sendPacket = PacketBuilder.build(MainActivity.commandCodes[i]);

			// Sending packets with delay
			activity.sendPacket(sendPacket);

			// Wait for packet reception. Each cycle waits for 50 ms. Maximum cycle count is 40 (2 seconds).
			int loopTime = 0;

			// Polls every 50 ms up to 40 times, about 2 seconds per page.
			do {

				loopTime++;

				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// On interrupt the thread exits without posting finishRunnable.
					return;
				}

			} while ( (MainActivity.transferActive == false) && (loopTime < 40) );

			// Check if packet received in 2 seconds delay
			if ( (MainActivity.transferActive == true) ) { // Packet received. Clearing fleg, writing data to page table

				MainActivity.transferActive = false;

				// Byte 0 is the reply length; the copy is also limited by the page row and buffer
				// size.
				int answerLen = MainActivity.receivedData[0];

				for (int a = 0; a < answerLen && a < MainActivity.pageTable[i].length
						&& a < MainActivity.receivedData.length; a++) {

					MainActivity.pageTable[i][a] = MainActivity.receivedData[a];

				}

				// Increment progressBar
				activity.scanDialog.incrementProgressBy(1);

			} // Packet not received, exiting loop
			else {

				activity.scanDialog.dismiss();
				// A missed page ends the scan early, yet finishRunnable still runs on the UI
				// thread.
				activity.uiHandler.post(activity.finishRunnable);
				return;

			}

		}

		// Scan from single thread all pages, process results in main UI thread
		activity.scanDialog.dismiss();
		activity.uiHandler.post(activity.finishRunnable);

	}

 }
