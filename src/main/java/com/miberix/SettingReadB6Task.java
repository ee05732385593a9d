package com.miberix;

// class SettingReadB6Task — записывает в statusFlag младший бит receivedData[3]
// в зависимости от readModes[position] читает один байт (1) или 16-битное число из двух байт (2) в currentValue
// затем при valueTypes[position] == 0 вызывает openParameterList(), иначе showDialog(valueTypes[position])
class SettingReadB6Task implements Runnable {
    final SettingListActivity_B6 settingActivity;
    SettingReadB6Task(SettingListActivity_B6 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        // statusFlag is taken from bit 0 of byte 3 before the value itself is read.
        settingActivity.pendingAlert = (MainActivity.receivedData[3]&1);
        if (SettingListActivity_B6.readModes[settingActivity.numberPosition] == 1) {
            settingActivity.alertValue = MainActivity.receivedData[SettingListActivity_B6.columns[settingActivity.numberPosition]];
        } else if (SettingListActivity_B6.readModes[settingActivity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B6.columns[settingActivity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B6.columns[settingActivity.numberPosition])+1];
            // Low byte first. For example, low 0x2C and high 0x01 give 44 + 256 = 300.
            int tempVal = tempLow + tempHigh*256;
            settingActivity.alertValue = tempVal;
        }
        // A readModes value other than 1 or 2 leaves currentValue unchanged, but the list or
        // dialog still opens.
        if (SettingListActivity_B6.valueTypes[settingActivity.numberPosition] == 0) {
            settingActivity.openParameterList();
        } else {
            settingActivity.showDialog(SettingListActivity_B6.valueTypes[settingActivity.numberPosition]);
        }
    }
}
