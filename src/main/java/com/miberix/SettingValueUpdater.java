/*
 * Reads the setting selected by numberPosition out of the reply in MainActivity.receivedData,
 * using the per-position tables sizesArray and offsetArray. It then opens that setting's dialog,
 * or the parameter list when dialogIds holds 0 for it.
 */
package com.miberix;

class SettingValueUpdater implements Runnable {

    final SettingListActivity_B10 activity;

    SettingValueUpdater(SettingListActivity_B10 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.pendingAlert = (0x1 & MainActivity.receivedData[3]);

        // A size of 1 reads one byte, and 2 reads two bytes little-endian: 52 and 18 give 52 + 256
        // × 18 = 4660. Any other size keeps the previous alertValue.
        if (SettingListActivity_B10.sizesArray[this.activity.numberPosition] == 1) {
            this.activity.alertValue = MainActivity.receivedData[SettingListActivity_B10.offsetArray[this.activity.numberPosition]];
        } else if (SettingListActivity_B10.sizesArray[this.activity.numberPosition] == 2) {
            this.activity.alertValue = MainActivity.receivedData[SettingListActivity_B10.offsetArray[this.activity.numberPosition]]
                    + 256 * MainActivity.receivedData[1 + SettingListActivity_B10.offsetArray[this.activity.numberPosition]];
        }

        // Positions 0, 19 and 20 replace the value read above with one the activity computes.
        if (this.activity.numberPosition == 0) {
            this.activity.alertValue = this.activity.getSoundItem();
        }

        if (this.activity.numberPosition == 19) {
            this.activity.alertValue = this.activity.getNumZad();
        }

        if (this.activity.numberPosition == 20) {
            this.activity.alertValue = this.activity.getNumPered();
        }

        if (SettingListActivity_B10.dialogIds[this.activity.numberPosition] == 0) {
            this.activity.openParamList();
        } else {
            this.activity.showDialog(SettingListActivity_B10.dialogIds[this.activity.numberPosition]);
        }
    }
}
