package com.miberix;

/**
 * Loads the selected item's value from the last reply, then opens either its dialog or a parameter
 * list.
 */
class SettingValueUpdater implements Runnable {

    final SettingListActivity_B10 activity;

    SettingValueUpdater(SettingListActivity_B10 activity) {
        this.activity = activity;
    }

    public void run() {
        // Only bit 0 of byte 3 is kept, giving 0 or 1.
        this.activity.statusFlag = (0x1 & MainActivity.receivedData[3]);

        if (SettingListActivity_B10.valueSizes[this.activity.itemIndex] == 1) {
            this.activity.itemValue = MainActivity.receivedData[SettingListActivity_B10.offsets[this.activity.itemIndex]];
        } else if (SettingListActivity_B10.valueSizes[this.activity.itemIndex] == 2) {
            // Two-byte values are low byte first, e.g. 0x10 then 0x02 gives 528.
            this.activity.itemValue = MainActivity.receivedData[SettingListActivity_B10.offsets[this.activity.itemIndex]]
                    + 256 * MainActivity.receivedData[1 + SettingListActivity_B10.offsets[this.activity.itemIndex]];
        }

        if (this.activity.itemIndex == 0) {
            // Items 0, 19 and 20 are overwritten by the activity's own getters after the raw read.
            this.activity.itemValue = this.activity.getSoundItem();
        }

        if (this.activity.itemIndex == 19) {
            this.activity.itemValue = this.activity.getNumZad();
        }

        if (this.activity.itemIndex == 20) {
            this.activity.itemValue = this.activity.getNumPered();
        }

        if (SettingListActivity_B10.dialogIds[this.activity.itemIndex] == 0) {
            // A dialog id of 0 means the item opens a list instead of a dialog.
            this.activity.openParamList();
        } else {
            this.activity.showDialog(SettingListActivity_B10.dialogIds[this.activity.itemIndex]);
        }
    }
}
