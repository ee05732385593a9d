/*
 * Drives a paged journal download that ends in JournalListActivity_B2, using the static counter in
 * JournalListActivity_A as its step and MainActivity.transferActive as the reply flag. Calls with
 * counter below 4 store one 210-value page into tripJournal and request the next; the call at 4
 * reads four status words into statusFlags; a later call saves tripJournal and opens the list with
 * both arrays. Each stored step resends and checks again through fuelHandler after 300 ms.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalPageHandlerB2 extends Handler {
    final JournalListActivity_A activity;

    JournalPageHandlerB2(JournalListActivity_A activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // counter is raised before the reply check, so a missed reply still moves the step on.
        if (JournalListActivity_A.counter < 4) {
            ++JournalListActivity_A.counter;
            if (MainActivity.transferActive) {
                int offset = 0;

                // each page holds 210 values starting at byte 3 of the reply
                while (true) {
                    // After all 210 values, the flag is cleared so the next call waits for a fresh
                    // reply.
                    if (offset >= 210) {
                        MainActivity.transferActive = false;
                        if (JournalListActivity_A.counter < 4) {
                            // Command for the next page is counter + 31, e.g. 33 once page 2 is
                            // stored; after page 4 it is command 2.
                            int command = JournalListActivity_A.counter + 31;
                            byte[] packet = PacketBuilder.build(command);
                            this.activity.sendBroadcastData(packet);
                        } else {
                            byte[] packet = PacketBuilder.build(2);
                            this.activity.sendBroadcastData(packet);
                        }

                        Handler handler = this.activity.fuelHandler;
                        handler.sendEmptyMessageDelayed(0, 300L);
                        break;
                    }

                    // Offsets for page k start at (k - 1) * 210, e.g. page 2 fills 210 to 419, and
                    // values start at reply byte 3.
                    int index = (JournalListActivity_A.counter - 1) * 210 + offset;
                    JournalListActivity_A.tripJournal[index] = MainActivity.receivedData[offset + 3];
                    ++offset;
                }
            } else {
                JournalListActivity_A.instance.dismissDialog(1);
                // No reply: the dialog closes and the list opens only if a stored journal loads.
                if (this.activity.loadTripJournal()) {
                    MainActivity.transferActive = false;
                    Intent intent = new Intent();
                    Class target = JournalListActivity_B2.class;
                    intent.setClass(this.activity.getApplicationContext(), target);
                    intent.putExtra("journal7", JournalListActivity_A.tripJournal);
                    intent.putExtra("journal8", JournalListActivity_A.statusFlags);
                    this.activity.startActivity(intent);
                }
            }
        } else if (JournalListActivity_A.counter == 4) {
            ++JournalListActivity_A.counter;
            if (MainActivity.transferActive) {
                // Each status word is little-endian: bytes 9 and 10 holding 0x05 and 0x01 make
                // statusFlags[3] = 0x0105 = 261.
                JournalListActivity_A.statusFlags[0] = MainActivity.receivedData[3] + MainActivity.receivedData[4] * 256;
                JournalListActivity_A.statusFlags[1] = MainActivity.receivedData[5] + MainActivity.receivedData[6] * 256;
                JournalListActivity_A.statusFlags[2] = MainActivity.receivedData[7] + MainActivity.receivedData[8] * 256;
                JournalListActivity_A.statusFlags[3] = MainActivity.receivedData[9] + MainActivity.receivedData[10] * 256;
                MainActivity.transferActive = false;
                byte[] packet = PacketBuilder.build(2);
                this.activity.sendBroadcastData(packet);
                Handler handler = this.activity.fuelHandler;
                handler.sendEmptyMessageDelayed(0, 300L);
            } else {
                JournalListActivity_A.instance.dismissDialog(1);
                if (this.activity.loadTripJournal()) {
                    MainActivity.transferActive = false;
                    Intent intent = new Intent();
                    Class target = JournalListActivity_B2.class;
                    intent.setClass(this.activity.getApplicationContext(), target);
                    intent.putExtra("journal7", JournalListActivity_A.tripJournal);
                    intent.putExtra("journal8", JournalListActivity_A.statusFlags);
                    this.activity.startActivity(intent);
                }
            }
        } else {
            // Past step 4 the download is complete: the flag is cleared and tripJournal saved
            // before the list opens.
            MainActivity.transferActive = false;
            JournalListActivity_A.instance.dismissDialog(1);
            this.activity.saveTripJournal();
            Intent intent = new Intent();
            Class target = JournalListActivity_B2.class;
            intent.setClass(this.activity.getApplicationContext(), target);
            intent.putExtra("journal7", JournalListActivity_A.tripJournal);
            intent.putExtra("journal8", JournalListActivity_A.statusFlags);
            this.activity.startActivity(intent);
        }

    }
}
