/*
 * Turns the reply in MainActivity.receivedData into alertValue for the row at
 * settingActivity.numberPosition, then opens the editor that row needs. Three static tables of
 * SettingListActivity_B4 drive this, all indexed by that position: readSizes picks one or two
 * bytes, byteOffsets says where they start, and valueTypes chooses between openParameterList() and
 * a numbered dialog. Both the position and the reply buffer must be in place before run() is
 * called, because nothing here checks them.
 */
package com.miberix;

// class SettingReadB4Task — загружает текущее значение параметра из MainActivity.receivedData — 1 или 2 байта по byteOffsets[position]; для позиций 0, 6, 15, 16, 18, 19, 20, 21, 23, 24 выделяет один бит маской
// после чтения вызывает openParameterList() при valueTypes[position]==0, иначе showDialog(valueTypes[position])
class SettingReadB4Task implements Runnable {
    final SettingListActivity_B4 settingActivity;
    SettingReadB4Task(SettingListActivity_B4 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        // If the readSizes entry is neither 1 nor 2, nothing is read. In that case alertValue
        // keeps whatever it held before, and the editor still opens with that old value.
        if (SettingListActivity_B4.readSizes[settingActivity.numberPosition] == 1) {
            // один байт: для битовых полей применяет маску и деление, для остальных берёт байт целиком
            if (settingActivity.numberPosition == 0) {
                settingActivity.alertValue = (MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]] & 1);
            } else if (settingActivity.numberPosition == 6) {
                settingActivity.alertValue = (MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]] & 1);
            } else if (settingActivity.numberPosition == 15) {
                // Masking and then dividing by the same mask turns the chosen bit into 0 or 1. For
                // example, byte 0x24 masked with 32 gives 32, and 32/32 is 1. Positions 18 and 21
                // work the same way with masks 4 and 2.
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&32)/32);
            } else if (settingActivity.numberPosition == 16) {
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&128)/128);
            } else if (settingActivity.numberPosition == 18) {
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&4)/4);
            } else if (settingActivity.numberPosition == 19) {
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&128)/128);
            } else if (settingActivity.numberPosition == 20) {
                settingActivity.alertValue = (MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]] & 1);
            } else if (settingActivity.numberPosition == 21) {
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&2)/2);
            } else if (settingActivity.numberPosition == 23) {
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&64)/64);
            } else if (settingActivity.numberPosition == 24) {
                settingActivity.alertValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]]&128)/128);
            } else {
                // Any position not listed above takes the byte with no mask, so every bit of it
                // ends up in alertValue.
                settingActivity.alertValue = MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]];
            }
        } else if (SettingListActivity_B4.readSizes[settingActivity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B4.byteOffsets[settingActivity.numberPosition])+1];
            // The two bytes are little-endian, with the low byte at the offset and the high byte
            // right after it. For example, bytes 52 and 18 give 52 + 18*256 = 4660.
            int tempVal = tempLow + tempHigh*256;
            settingActivity.alertValue = tempVal;
        }
        // A valueTypes entry of 0 sends the row to a parameter list. Any other entry is passed
        // straight to showDialog as the dialog id.
        if (SettingListActivity_B4.valueTypes[settingActivity.numberPosition] == 0) {
            settingActivity.openParameterList();
        } else {
            settingActivity.showDialog(SettingListActivity_B4.valueTypes[settingActivity.numberPosition]);
        }
    }
}
