/*
 * Fills the activity's pendingAlert or alertValue from the latest reply in
 * MainActivity.receivedData, chosen by the selected numberPosition, then opens the dialog listed
 * for that position in dialogIds. Positions other than 0, 5, 9, 11 and 14 keep the previous
 * alertValue.
 */
package com.miberix;

class ParamValueUpdater implements Runnable {

    final SettingListActivity_B1 activity;

    ParamValueUpdater(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.numberPosition == 0) {
            this.activity.pendingAlert = (0x1 & MainActivity.receivedData[3]);
        }

        // little-endian 32-bit value, rounded to thousands
        if (this.activity.numberPosition == 5) {
            // Example: bytes 51 to 54 holding 135, 214, 18 and 0 give 1,234,567, and adding 500
            // before the integer division gives 1235.
            this.activity.alertValue = (MainActivity.receivedData[51]
                    + (256 * MainActivity.receivedData[52]
                    + (65536 * MainActivity.receivedData[53]
                    + 16777216 * MainActivity.receivedData[54])) + 500) / 1000;
        }

        if (this.activity.numberPosition == 14) {
            this.activity.alertValue = (MainActivity.receivedData[55]
                    + (256 * MainActivity.receivedData[56]
                    + (65536 * MainActivity.receivedData[57]
                    + 16777216 * MainActivity.receivedData[58])) + 500) / 1000;
        }

        if (this.activity.numberPosition == 9) {
            // Byte 39 is used only when byte 40 equals 1; otherwise alertValue is set to -1.
            if (MainActivity.receivedData[40] == 1) {
                this.activity.alertValue = MainActivity.receivedData[39];
            } else {
                this.activity.alertValue = -1;
            }
        }

        if (this.activity.numberPosition == 11) {
            this.activity.alertValue = MainActivity.receivedData[3];
        }

        this.activity.showDialog(SettingListActivity_B1.dialogIds[this.activity.numberPosition]);
    }
}
