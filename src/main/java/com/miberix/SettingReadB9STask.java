/*
 * Decodes the reply for the selected row of SettingListActivity_B9S from MainActivity.receivedData
 * into alertValue, and for four-byte rows into alertValueFloat as well, then always opens a
 * dialog. numberPosition indexes the static tables dataTypes, dataIndexes and itemKinds, so it
 * must be set before run(). No row here is sent to a parameter list.
 */
package com.miberix;

// class SettingReadB9STask — читает receivedData[3] с маской 0x01 в statusFlag; по dataTypes[position] (1 — один байт, 2 — два байта, 4 — четыре байта как float) читает значение со смещения dataIndexes[position]
// затем в обоих ветвях вызывает showDialog(itemKinds[position])
class SettingReadB9STask implements Runnable {
    final SettingListActivity_B9S settingActivity;
    SettingReadB9STask(SettingListActivity_B9S settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        settingActivity.pendingAlert = (MainActivity.receivedData[3] & 0x01);
        // If dataTypes holds a value other than 1, 2 or 4, both alertValue and alertValueFloat
        // keep their previous contents, but the dialog still opens.
        if (SettingListActivity_B9S.dataTypes[settingActivity.numberPosition] == 1) {
            settingActivity.alertValue = MainActivity.receivedData[SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition]];
        } else if (SettingListActivity_B9S.dataTypes[settingActivity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition])+1];
            int tempVal = tempLow + tempHigh*256;
            settingActivity.alertValue = tempVal;
        } else if (SettingListActivity_B9S.dataTypes[settingActivity.numberPosition] == 4) {
            int tempLow1 = MainActivity.receivedData[SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition]];
            int tempHigh1 = MainActivity.receivedData[(SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition])+1];
            int tempLow2 = MainActivity.receivedData[(SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition])+2];
            int tempHigh2 = MainActivity.receivedData[(SettingListActivity_B9S.dataIndexes[settingActivity.numberPosition])+3];
            // The bytes go least significant first. For example, 0, 0, 0, 64 give 1073741824, the
            // bit pattern of 2.0, which ends up in alertValueFloat while alertValue keeps the raw
            // integer.
            int tempVal = tempLow1 + tempHigh1*256 + tempLow2*65536 + tempHigh2*16777216;
            float tempFloat = Float.intBitsToFloat(tempVal);
            settingActivity.alertValue = tempVal;
            settingActivity.alertValueFloat = tempFloat;
        }
        // Both branches pass itemKinds[position] to showDialog, so a kind of 1000 takes the same
        // path as any other.
        if (SettingListActivity_B9S.itemKinds[settingActivity.numberPosition] == 1000) {
            settingActivity.showDialog(SettingListActivity_B9S.itemKinds[settingActivity.numberPosition]);
        } else {
            settingActivity.showDialog(SettingListActivity_B9S.itemKinds[settingActivity.numberPosition]);
        }
    }
}
