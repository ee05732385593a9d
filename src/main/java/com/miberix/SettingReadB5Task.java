/*
 * Decodes the reply in MainActivity.receivedData for the selected row of SettingListActivity_B5
 * and then opens its editor. It first copies bit 0 of byte 3 into pendingAlert. Next it reads one,
 * two or four bytes at blankReadOffsets[position], as reqSources[position] says. Finally it
 * branches on kinds[position].
 */
package com.miberix;

// class SettingReadB5Task — читает receivedData[3] с маской 0x01 в statusFlag; в зависимости от sourceKinds[position] читает один байт через toSignedByte() (1), 16-битное число через toSignedShort() (2) или 4 байта с преобразованием через Float.intBitsToFloat() (4)
// при position == 2 floatValue получает currentValue, делённое на 10
// при ненулевом kinds[position] вызывает showDialog(kinds[position]), при нуле — openParametrList()
class SettingReadB5Task implements Runnable {
    final SettingListActivity_B5 settingActivity;
    SettingReadB5Task(SettingListActivity_B5 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        // pendingAlert is set before any width check, so it is refreshed on every run, whatever
        // the row.
        settingActivity.pendingAlert = (MainActivity.receivedData[3] & 0x01);
        // If reqSources holds a value other than 1, 2 or 4, nothing is read, and alertValue keeps
        // its previous value.
        if (SettingListActivity_B5.reqSources[settingActivity.numberPosition] == 1) {
            settingActivity.alertValue = MainActivity.receivedData[SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition]];
            settingActivity.alertValue = settingActivity.toSignedByte(settingActivity.alertValue);
        } else if (SettingListActivity_B5.reqSources[settingActivity.numberPosition] == 2) {
            int tempLow = MainActivity.receivedData[SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition]];
            int tempHigh = MainActivity.receivedData[(SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition])+1];
            int tempVal = tempLow + tempHigh*256;
            settingActivity.alertValue = settingActivity.toSignedShort(tempVal);
        } else if (SettingListActivity_B5.reqSources[settingActivity.numberPosition] == 4) {
            int tempLow1 = MainActivity.receivedData[SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition]];
            int tempHigh1 = MainActivity.receivedData[(SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition])+1];
            int tempLow2 = MainActivity.receivedData[(SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition])+2];
            int tempHigh2 = MainActivity.receivedData[(SettingListActivity_B5.blankReadOffsets[settingActivity.numberPosition])+3];
            // The four bytes combine least significant first into one 32-bit pattern. For example,
            // bytes 0, 0, 0, 64 give 64*16777216 = 1073741824, and intBitsToFloat reads that
            // pattern as 2.0.
            int tempVal = tempLow1 + tempHigh1*256 + tempLow2*65536 + tempHigh2*16777216;
            float tempFloat = Float.intBitsToFloat(tempVal);
            // alertValue keeps the raw bit pattern and alertValueFloat gets the decoded number, so
            // both forms are set.
            settingActivity.alertValue = tempVal;
            settingActivity.alertValueFloat = tempFloat;
        }
        // Position 2 replaces any float set above with alertValue divided by ten. For example, a
        // read of 235 becomes 23.5.
        if (settingActivity.numberPosition == 2) {
            settingActivity.alertValueFloat = settingActivity.alertValue;
            settingActivity.alertValueFloat/=10;
        }
        if (SettingListActivity_B5.kinds[settingActivity.numberPosition] == 0) {
            settingActivity.openParametrList();
        } else {
            settingActivity.showDialog(SettingListActivity_B5.kinds[settingActivity.numberPosition]);
        }
    }
}
