package com.miberix;

// class Tank7LoadTask — читает два значения из receivedData — по смещению colsI[numberPosition] заносит в alertValue, по смещению colsJ[numberPosition] — в pendingFloat
// оба значения читаются в зависимости от codeOffsets[numberPosition]: 1 — один байт, 2 — 16-битное число из двух байт
// после заполнения полей вызывает showDialog(dialogIds[numberPosition]); если dialogIds[numberPosition] == 0 — диалог не открывается
class Tank7LoadTask implements Runnable {
    final SettingListActivity_B4_tank7 tank7Activity;
    Tank7LoadTask(SettingListActivity_B4_tank7 tank7Activity) {
        this.tank7Activity = tank7Activity;
    }
    @Override
    public void run() {
        // A pointKinds value other than 1 or 2 leaves both fields unchanged.
        if (SettingListActivity_B4_tank7.codeOffsets[tank7Activity.numberPosition] == 1) {
            tank7Activity.alertValue = MainActivity.receivedData[SettingListActivity_B4_tank7.colsI[tank7Activity.numberPosition]];
            tank7Activity.pendingFloat = MainActivity.receivedData[SettingListActivity_B4_tank7.colsJ[tank7Activity.numberPosition]];
        } else if (SettingListActivity_B4_tank7.codeOffsets[tank7Activity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B4_tank7.colsI[tank7Activity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B4_tank7.colsI[tank7Activity.numberPosition])+1];
            // Low byte first. For example, low 0x10 and high 0x27 give 16 + 39*256 = 10000.
            int tempVal = tempLow + tempHigh*256;
            tank7Activity.alertValue = tempVal;
            // The second value uses the columnsB offset, read in the same little-endian way.
            tempLow = MainActivity.receivedData[SettingListActivity_B4_tank7.colsJ[tank7Activity.numberPosition]];
            tempHigh = MainActivity.receivedData[(SettingListActivity_B4_tank7.colsJ[tank7Activity.numberPosition])+1];
            tempVal = tempLow + tempHigh*256;
            tank7Activity.pendingFloat = tempVal;
        }
        // A dialog id of 0 skips the dialog, but both fields have already been updated.
        if (SettingListActivity_B4_tank7.dialogIds[tank7Activity.numberPosition]!=0)
            tank7Activity.showDialog(SettingListActivity_B4_tank7.dialogIds[tank7Activity.numberPosition]);
    }
}
