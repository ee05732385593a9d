/*
 * Builds a one-line status text from fixed offsets of MainActivity.receivedData, stores it in the
 * owner's serviceInfo field and shows dialog 136 to display it.
 */
package com.miberix;

class BuildStatusStringTask implements Runnable {
    final SettingListActivity_Serv owner;

    BuildStatusStringTask(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        // Two-byte fields are little-endian, with the low byte first and the high byte times 256.
        // For example, bytes 16 and 1 give 16 + 256 = 272.
        int valueP = MainActivity.receivedData[3] + MainActivity.receivedData[4] * 256;
        int valueD = MainActivity.receivedData[5] + MainActivity.receivedData[6] * 256;
        int valueT = MainActivity.receivedData[7];
        int valueN = MainActivity.receivedData[8];
        int valueK = MainActivity.receivedData[9] + MainActivity.receivedData[10] * 256;
        int valueV = MainActivity.receivedData[11] + MainActivity.receivedData[12] * 256;
        // The raw value is in hundredths, so raw 250 gives 2.5. Any result above 5.0 is shown as
        // "--" instead of the number.
        float dzValue = (float)(MainActivity.receivedData[13] + MainActivity.receivedData[14] * 256) / 100.0F;
        String dzText;
        if (dzValue > 5.0F) {
            dzText = "--";
        } else {
            dzText = String.valueOf(dzValue);
        }

        String status = "П" + valueP + "Д" + valueD + "Т" + valueT + "Н" + valueN + "К" + valueK + "В" + valueV + "ДЗ" + dzText;
        this.owner.serviceInfo = status;
        this.owner.showDialog(136);
    }
}
