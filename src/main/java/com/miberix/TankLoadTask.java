package com.miberix;

// class TankLoadTask — читает два значения из receivedData — по смещению offsetsA[numberPosition] заносит в alertValue, по смещению offsetsB[numberPosition] — в pendingFloat
// оба значения читаются в зависимости от dataTypes[numberPosition]: 1 — один байт, 2 — 16-битное число из двух байт
// после заполнения полей вызывает showDialog(dialogIds[numberPosition]); если dialogIds[numberPosition] == 0 — диалог не открывается
class TankLoadTask implements Runnable {
    final SettingListActivity_B4_tank tankActivity;
    TankLoadTask(SettingListActivity_B4_tank tankActivity) {
        this.tankActivity = tankActivity;
    }
    @Override
    public void run() {
        // A dataTypes value other than 1 or 2 leaves both alertValue and pendingFloat unchanged.
        if (SettingListActivity_B4_tank.dataTypes[tankActivity.numberPosition] == 1) {
            tankActivity.alertValue = MainActivity.receivedData[SettingListActivity_B4_tank.offsetsA[tankActivity.numberPosition]];
            tankActivity.pendingFloat = MainActivity.receivedData[SettingListActivity_B4_tank.offsetsB[tankActivity.numberPosition]];
        } else if (SettingListActivity_B4_tank.dataTypes[tankActivity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B4_tank.offsetsA[tankActivity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B4_tank.offsetsA[tankActivity.numberPosition])+1];
            // Low byte first. For example, low 0xE8 and high 0x03 give 232 + 3*256 = 1000.
            int tempVal = tempLow + tempHigh*256;
            tankActivity.alertValue = tempVal;
            // The second value is read the same way, but starting at its own offsetsB position.
            tempLow = MainActivity.receivedData[SettingListActivity_B4_tank.offsetsB[tankActivity.numberPosition]];
            tempHigh = MainActivity.receivedData[(SettingListActivity_B4_tank.offsetsB[tankActivity.numberPosition])+1];
            tempVal = tempLow + tempHigh*256;
            tankActivity.pendingFloat = tempVal;
        }
        // A dialog id of 0 means no dialog opens, although both fields have already been updated.
        if (SettingListActivity_B4_tank.dialogIds[tankActivity.numberPosition]!=0)
            tankActivity.showDialog(SettingListActivity_B4_tank.dialogIds[tankActivity.numberPosition]);
    }
}
