/*
 * Steps through the trip journal download, driven by the static counter in JournalListActivity_A
 * and the transferActive flag. While counter is below 4, each call copies one 210-value page of
 * the reply into tripJournal and requests the next; at 4 it decodes four status words into
 * statusFlags; past 4 it saves the journal and opens JournalListActivity_B1. Each successful step
 * reschedules tripHandler after 300 ms, and a missing reply falls back to the stored journal.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalPageHandlerB1 extends Handler {
	final JournalListActivity_A activity;

	JournalPageHandlerB1(JournalListActivity_A activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// counter is raised before the reply is checked, so it also advances when no reply came.
		if (JournalListActivity_A.counter < 4) {
			++JournalListActivity_A.counter;
			if (MainActivity.transferActive) {
				int offset = 0;

				// each page holds 210 values starting at byte 3 of the reply
				while (true) {
					if (offset >= 210) {
						MainActivity.transferActive = false;
						if (JournalListActivity_A.counter < 4) {
							// Next page command is counter plus 31, e.g. 32 after page 1 and 34
							// after page 3; after page 4, command 2 is sent instead.
							int command = JournalListActivity_A.counter + 31;
							byte[] packet = PacketBuilder.build(command);
							this.activity.sendBroadcastData(packet);
						} else {
							byte[] packet = PacketBuilder.build(2);
							this.activity.sendBroadcastData(packet);
						}

						Handler handler = this.activity.tripHandler;
						handler.sendEmptyMessageDelayed(0, 300L);
						break;
					}

					// Page k lands at (k - 1) * 210; page 3 fills tripJournal indices 420 to 629,
					// so four pages cover 0 to 839.
					int index = (JournalListActivity_A.counter - 1) * 210 + offset;
					JournalListActivity_A.tripJournal[index] = MainActivity.receivedData[offset + 3];
					++offset;
				}
			} else {
				JournalListActivity_A.instance.dismissDialog(1);
				// Only a successful load opens the list; otherwise the screen stays as is with the
				// dialog closed.
				if (this.activity.loadTripJournal()) {
					MainActivity.transferActive = false;
					Intent intent = new Intent();
					Class target = JournalListActivity_B1.class;
					intent.setClass(this.activity.getApplicationContext(), target);
					intent.putExtra("journal7", JournalListActivity_A.tripJournal);
					intent.putExtra("journal8", JournalListActivity_A.statusFlags);
					this.activity.startActivity(intent);
				}
			}
		} else if (JournalListActivity_A.counter == 4) {
			++JournalListActivity_A.counter;
			if (MainActivity.transferActive) {
				// Four little-endian words from bytes 3 to 10, e.g. bytes 3 and 4 holding 0x10 and
				// 0x02 give 0x0210.
				JournalListActivity_A.statusFlags[0] = MainActivity.receivedData[3] + MainActivity.receivedData[4] * 256;
				JournalListActivity_A.statusFlags[1] = MainActivity.receivedData[5] + MainActivity.receivedData[6] * 256;
				JournalListActivity_A.statusFlags[2] = MainActivity.receivedData[7] + MainActivity.receivedData[8] * 256;
				JournalListActivity_A.statusFlags[3] = MainActivity.receivedData[9] + MainActivity.receivedData[10] * 256;
				MainActivity.transferActive = false;
				byte[] packet = PacketBuilder.build(2);
				this.activity.sendBroadcastData(packet);
				Handler handler = this.activity.tripHandler;
				handler.sendEmptyMessageDelayed(0, 300L);
			} else {
				JournalListActivity_A.instance.dismissDialog(1);
				if (this.activity.loadTripJournal()) {
					MainActivity.transferActive = false;
					Intent intent = new Intent();
					Class target = JournalListActivity_B1.class;
					intent.setClass(this.activity.getApplicationContext(), target);
					intent.putExtra("journal7", JournalListActivity_A.tripJournal);
					intent.putExtra("journal8", JournalListActivity_A.statusFlags);
					this.activity.startActivity(intent);
				}
			}
		} else {
			MainActivity.transferActive = false;
			JournalListActivity_A.instance.dismissDialog(1);
			this.activity.saveTripJournal();
			Intent intent = new Intent();
			Class target = JournalListActivity_B1.class;
			intent.setClass(this.activity.getApplicationContext(), target);
			intent.putExtra("journal7", JournalListActivity_A.tripJournal);
			intent.putExtra("journal8", JournalListActivity_A.statusFlags);
			this.activity.startActivity(intent);
		}

	}
}
