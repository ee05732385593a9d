/*
 * Drives a paged download into dtcJournal, stepped by the static counter in JournalListActivity_A
 * and MainActivity.transferActive. Calls with counter below 7 store a 92-value page each and
 * request the next; the call at 7 copies twelve status bytes into statusJournal; a later call
 * saves dtcJournal and opens JournalListActivity_B4 with both arrays and the mode. A first missing
 * page reply resends once using the busy flag; a second falls back to the stored journal and the
 * protocol number saved in preferences.
 */
package com.miberix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class JournalProtocolHandler extends Handler {
    final JournalListActivity_A activity;

    JournalProtocolHandler(JournalListActivity_A activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // counter is raised before the reply check; the retry branch steps it back.
        if (JournalListActivity_A.counter < 7) {
            ++JournalListActivity_A.counter;
            if (MainActivity.transferActive) {
                // A byte index is enough here because it never passes 92.
                byte offset = 0;

                // each page holds 92 values starting at byte 3 of the reply
                while (true) {
                    if (offset >= 92) {
                        MainActivity.transferActive = false;
                        if (JournalListActivity_A.counter < 7) {
                            // counter + 71 gives 72 after page 1 up to 77 after page 6; once page
                            // 7 is stored, command 69 follows.
                            int command = JournalListActivity_A.counter + 71;
                            byte[] packet = PacketBuilder.build(command);
                            this.activity.sendBroadcastData(packet);
                        } else {
                            byte[] packet = PacketBuilder.build(69);
                            this.activity.sendBroadcastData(packet);
                        }

                        Handler handler = this.activity.dtcHandler;
                        handler.sendEmptyMessageDelayed(0, 400L);
                        break;
                    }

                    // Page k fills (k - 1) * 92 onward from reply byte 3, e.g. page 7 fills 552 to
                    // 643, so seven pages span 0 to 643.
                    int index = (JournalListActivity_A.counter - 1) * 92 + offset;
                    JournalListActivity_A.dtcJournal[index] = MainActivity.receivedData[offset + 3];
                    ++offset;
                }
            } else if (!this.activity.busy) {
                // no reply yet: request the same page once more
                this.activity.busy = true;
                MainActivity.transferActive = false;
                // The counter was already incremented above, so stepping it back repeats the
                // request for the page that went unanswered.
                --JournalListActivity_A.counter;
                // For example, a call entering at counter 3 moves to 4, finds no reply, steps back
                // to 3 and resends 74, the command the previous call sent.
                int command = JournalListActivity_A.counter + 71;
                byte[] packet = PacketBuilder.build(command);
                this.activity.sendBroadcastData(packet);
                Handler handler = this.activity.dtcHandler;
                // The retry waits 500 ms, longer than the 400 ms between normal pages.
                handler.sendEmptyMessageDelayed(0, 500L);
            } else {
                JournalListActivity_A.instance.dismissDialog(1);
                if (this.activity.loadDtcJournal()) {
                    MainActivity.transferActive = false;
                    SharedPreferences prefs = this.activity.getSharedPreferences("save_number_protocol", 0);
                    // Stored protocol number, 255 when none was saved, becomes the mode passed to
                    // the list.
                    int protocol = prefs.getInt("number_protocol", 255);
                    JournalListActivity_A.mode = protocol;
                    Intent intent = new Intent();
                    Class target = JournalListActivity_B4.class;
                    intent.setClass(this.activity.getApplicationContext(), target);
                    intent.putExtra("journal7", JournalListActivity_A.dtcJournal);
                    intent.putExtra("journal8", JournalListActivity_A.statusJournal);
                    intent.putExtra("protocol", JournalListActivity_A.mode);
                    this.activity.startActivity(intent);
                }
            }
        } else if (JournalListActivity_A.counter == 7) {
            ++JournalListActivity_A.counter;
            if (MainActivity.transferActive) {
                // Twelve reply bytes 3 to 14 are copied as is into statusJournal 0 to 11, without
                // word decoding.
                JournalListActivity_A.statusJournal[0] = MainActivity.receivedData[3];
                JournalListActivity_A.statusJournal[1] = MainActivity.receivedData[4];
                JournalListActivity_A.statusJournal[2] = MainActivity.receivedData[5];
                JournalListActivity_A.statusJournal[3] = MainActivity.receivedData[6];
                JournalListActivity_A.statusJournal[4] = MainActivity.receivedData[7];
                JournalListActivity_A.statusJournal[5] = MainActivity.receivedData[8];
                JournalListActivity_A.statusJournal[6] = MainActivity.receivedData[9];
                JournalListActivity_A.statusJournal[7] = MainActivity.receivedData[10];
                JournalListActivity_A.statusJournal[8] = MainActivity.receivedData[11];
                JournalListActivity_A.statusJournal[9] = MainActivity.receivedData[12];
                JournalListActivity_A.statusJournal[10] = MainActivity.receivedData[13];
                JournalListActivity_A.statusJournal[11] = MainActivity.receivedData[14];
                MainActivity.transferActive = false;
                byte[] packet = PacketBuilder.build(69);
                this.activity.sendBroadcastData(packet);
                Handler handler = this.activity.dtcHandler;
                handler.sendEmptyMessageDelayed(0, 300L);
            } else {
                // A missing status reply only closes the dialog; no list opens and no retry is
                // scheduled.
                JournalListActivity_A.instance.dismissDialog(1);
            }
        } else {
            // Past step 7 the download is complete: dtcJournal is saved and the list opens with
            // the current mode.
            MainActivity.transferActive = false;
            this.activity.saveDtcJournal();
            JournalListActivity_A.instance.dismissDialog(1);
            Intent intent = new Intent();
            Class target = JournalListActivity_B4.class;
            intent.setClass(this.activity.getApplicationContext(), target);
            intent.putExtra("journal7", JournalListActivity_A.dtcJournal);
            intent.putExtra("journal8", JournalListActivity_A.statusJournal);
            intent.putExtra("protocol", JournalListActivity_A.mode);
            this.activity.startActivity(intent);
        }

    }
}
