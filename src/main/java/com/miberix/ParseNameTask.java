/*
 * Reads a zero-terminated text of at most 12 bytes from receivedData offsets 17–28. It decodes the
 * text through the owner into firmwareVersion and shows dialog 36.
 */
package com.miberix;

import java.nio.ByteBuffer;

class ParseNameTask implements Runnable {
    final SettingListActivity_Serv owner;

    ParseNameTask(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        int nameLength = 0;

        for(int index = 17; index < 29 && MainActivity.receivedData[index] != 0; ++index) {
            ++nameLength;
        }

        ByteBuffer nameBuffer = ByteBuffer.allocate(nameLength);

        for(int pos = 3; pos < nameLength + 3; ++pos) {
            // Adding 14 to pos maps buffer slot 0 to offset 17, so a 5-byte name copies offsets
            // 17–21.
            nameBuffer.put(pos - 3, (byte)MainActivity.receivedData[pos + 14]);
        }

        this.owner.firmwareVersion = this.owner.decodeText(nameBuffer);
        this.owner.showDialog(36);
    }
}
