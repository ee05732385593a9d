package com.miberix;

// ch_lev3: class SettingReadB4Task — загружает текущее значение параметра из MainActivity.receivedData — 1 или 2 байта по byteOffsets[position]; для позиций 0, 6, 15, 16, 18, 19, 20, 21, 23, 24 выделяет один бит маской
// ch_lev3: после чтения вызывает openParameterList() при valueTypes[position]==0, иначе showDialog(valueTypes[position])
class SettingReadB4Task implements Runnable {
    final SettingListActivity_B4 settingActivity;
    SettingReadB4Task(SettingListActivity_B4 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        // readSizes[position] decides the width: 1 reads one byte, 2 reads a little-endian pair,
        // and any other value leaves currentValue as it was.
        if (SettingListActivity_B4.readSizes[settingActivity.position] == 1) {
            // ch_lev3: один байт: для битовых полей применяет маску и деление, для остальных берёт байт целиком
            if (settingActivity.position == 0) {
                settingActivity.currentValue = (MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]] & 1);
            } else if (settingActivity.position == 6) {
                settingActivity.currentValue = (MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]] & 1);
            } else if (settingActivity.position == 15) {
                // Masking then dividing by the mask gives 0 or 1. For example, a byte of 0x25 with
                // mask 32 gives 32/32 = 1.
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&32)/32);
            } else if (settingActivity.position == 16) {
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&128)/128);
            } else if (settingActivity.position == 18) {
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&4)/4);
            } else if (settingActivity.position == 19) {
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&128)/128);
            } else if (settingActivity.position == 20) {
                settingActivity.currentValue = (MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]] & 1);
            } else if (settingActivity.position == 21) {
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&2)/2);
            } else if (settingActivity.position == 23) {
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&64)/64);
            } else if (settingActivity.position == 24) {
                settingActivity.currentValue = ((MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]]&128)/128);
            } else {
                // Positions that are not bit flags take the whole byte unchanged.
                settingActivity.currentValue = MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]];
            }
        } else if (SettingListActivity_B4.readSizes[settingActivity.position] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B4.byteOffsets[settingActivity.position]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B4.byteOffsets[settingActivity.position])+1];
            // Low byte first. For example, low 0x34 and high 0x12 give 0x34 + 0x12*256 = 0x1234 =
            // 4660.
            int tempVal = tempLow + tempHigh*256;
            settingActivity.currentValue = tempVal;
        }
        // This runs after currentValue is set, so the list or dialog it opens always sees the
        // value just read.
        if (SettingListActivity_B4.valueTypes[settingActivity.position] == 0) {
            settingActivity.openParameterList();
        } else {
            settingActivity.showDialog(SettingListActivity_B4.valueTypes[settingActivity.position]);
        }
    }
}
