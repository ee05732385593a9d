/*
 * Runs once a reply sits in MainActivity.receivedData and fills alertValue for the row at
 * numberPosition of SettingListActivity_B7. It then routes that row either to openParamEditor() or
 * to a numbered dialog.
 */
package com.miberix;

// class SettingReadB7Task — записывает в statusFlag младший бит receivedData[3], затем читает currentValue по valueTypes[position] (1 — один байт, 2 — два байта) со смещения valueIndexes[position]
// затем при itemKinds[position] == 0 вызывает openParamEditor(), иначе showDialog(itemKinds[position])
class SettingReadB7Task implements Runnable {
    final SettingListActivity_B7 settingActivity;
    SettingReadB7Task(SettingListActivity_B7 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        settingActivity.pendingAlert = (MainActivity.receivedData[3]&1);
        // If valueTypes holds neither 1 nor 2, nothing is read, and alertValue keeps its previous
        // value.
        if (SettingListActivity_B7.valueTypes[settingActivity.numberPosition] == 1) {
            settingActivity.alertValue = MainActivity.receivedData[SettingListActivity_B7.valueIndexes[settingActivity.numberPosition]];
        } else if (SettingListActivity_B7.valueTypes[settingActivity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B7.valueIndexes[settingActivity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B7.valueIndexes[settingActivity.numberPosition])+1];
            // The low byte comes first. For example, 52 at the index and 18 after it give 52 +
            // 18*256 = 4660.
            int tempVal = tempLow + tempHigh*256;
            settingActivity.alertValue = tempVal;
        }
        if (SettingListActivity_B7.itemKinds[settingActivity.numberPosition] == 0) {
            settingActivity.openParamEditor();
        } else {
            settingActivity.showDialog(SettingListActivity_B7.itemKinds[settingActivity.numberPosition]);
        }
    }
}
