/*
 * Handles the warning journal reply: after a flagged packet it decodes little-endian words from
 * byte 3 into warningJournal, saves it and opens the JournalListActivity_B3 list with it as
 * journal7. With no reply it closes the dialog and opens the list only if loadWarningJournal
 * reports a stored copy.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class JournalDataHandler extends Handler {
    final JournalListActivity_A activity;

    JournalDataHandler(JournalListActivity_A activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            int index = 0;

            // values are little-endian 16-bit words starting at byte 3
            while (true) {
                if (index >= JournalListActivity_A.warningJournal.length) {
                    // Runs after the loop, so slot 21, which the loop filled from bytes 45 and 46,
                    // is replaced by the word at bytes 65 and 66.
                    JournalListActivity_A.warningJournal[21] = MainActivity.receivedData[65] + MainActivity.receivedData[66] * 256;
                    MainActivity.transferActive = false;
                    Intent intent = new Intent();
                    Class target = JournalListActivity_B3.class;
                    intent.setClass(this.activity.getApplicationContext(), target);
                    intent.putExtra("journal7", JournalListActivity_A.warningJournal);
                    JournalListActivity_A.instance.dismissDialog(1);
                    this.activity.saveWarningJournal();
                    this.activity.startActivity(intent);
                    break;
                }

                int offset = index * 2;
                // Word n sits at bytes 2n+3 and 2n+4, low byte first; for n = 2, bytes 7 and 8
                // holding 0x34 and 0x12 give 0x1234.
                JournalListActivity_A.warningJournal[index] = MainActivity.receivedData[offset + 3] + MainActivity.receivedData[offset + 4] * 256;
                ++index;
            }
        } else {
            JournalListActivity_A.instance.dismissDialog(1);
            if (this.activity.loadWarningJournal()) {
                MainActivity.transferActive = false;
                Intent intent = new Intent();
                Class target = JournalListActivity_B3.class;
                intent.setClass(this.activity.getApplicationContext(), target);
                intent.putExtra("journal7", JournalListActivity_A.warningJournal);
                this.activity.startActivity(intent);
            }
        }

    }
}
