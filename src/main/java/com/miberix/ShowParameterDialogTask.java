package com.miberix;

// class ShowParameterDialogTask — записывает в pendingAlert младший бит receivedData[3], затем читает alertValue по dataTypes[numberPosition] (1 — байт со знаком, 2 — 16 бит со знаком, 4 — float) со смещения offsets[numberPosition] и открывает диалог dialogIds[numberPosition]
class ShowParameterDialogTask implements Runnable {
    final SettingListActivity_B3 settingActivity;
    ShowParameterDialogTask(SettingListActivity_B3 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        settingActivity.pendingAlert = (MainActivity.receivedData[3] & 0x01);
        int offset = SettingListActivity_B3.offsets[settingActivity.numberPosition];
        if (SettingListActivity_B3.dataTypes[settingActivity.numberPosition] == 1) {
            settingActivity.alertValue = settingActivity.toSignedByte(MainActivity.receivedData[offset]);
        } else if (SettingListActivity_B3.dataTypes[settingActivity.numberPosition] == 2) {
            int tempVal = MainActivity.receivedData[offset] + MainActivity.receivedData[offset + 1] * 256;
            settingActivity.alertValue = settingActivity.toSignedShort(tempVal);
        } else if (SettingListActivity_B3.dataTypes[settingActivity.numberPosition] == 4) {
            int tempVal = MainActivity.receivedData[offset] + MainActivity.receivedData[offset + 1] * 256
                    + MainActivity.receivedData[offset + 2] * 65536 + MainActivity.receivedData[offset + 3] * 16777216;
            settingActivity.alertValue = tempVal;
            settingActivity.alertValueFloat = Float.intBitsToFloat(tempVal);
        }
        settingActivity.showDialog(SettingListActivity_B3.dialogIds[settingActivity.numberPosition]);
    }
}
