/*
 * Parses a service reply in MainActivity.receivedData into three owner fields, mkVersion,
 * mkBuildNumber and controllerType, then shows dialog 33. Each text field is a zero-terminated run
 * of bytes that is copied into a ByteBuffer and decoded by the owner's decodeText.
 */
package com.miberix;

import java.nio.ByteBuffer;

class ServiceReplyParser implements Runnable {
    final SettingListActivity_Serv owner;

    ServiceReplyParser(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        int nameLength = 0;

        int index;
        // The first text starts at offset 3 and holds at most 12 bytes. It ends at the first zero
        // byte or after offset 14.
        for(index = 3; index < 15 && MainActivity.receivedData[index] != 0; ++index) {
            ++nameLength;
        }

        ByteBuffer nameBuffer = ByteBuffer.allocate(nameLength);

        int cursor;
        for(cursor = 3; cursor < nameLength + 3; ++cursor) {
            nameBuffer.put(cursor - 3, (byte)MainActivity.receivedData[cursor]);
        }

        this.owner.mkVersion = this.owner.decodeText(nameBuffer);
        // The build number is little-endian, read from offsets 15 and 16. For example, 44 and 1
        // give 44 + 256 = 300.
        this.owner.mkBuildNumber = MainActivity.receivedData[15] + MainActivity.receivedData[16] * 256;
        cursor = 0;
        index = 30;

        // count the non-zero bytes starting at offset 30 (at most 8)
        while(true) {
            // This is the loop's only exit. Here cursor holds the suffix length, and the copy
            // takes offsets 30 through 30 + cursor − 1.
            if (index >= 38 || MainActivity.receivedData[index] == 0) {
                ByteBuffer suffixBuffer = ByteBuffer.allocate(cursor);

                int suffixIndex;
                for(suffixIndex = 30; suffixIndex < cursor + 30; ++suffixIndex) {
                    suffixBuffer.put(suffixIndex - 30, (byte)MainActivity.receivedData[suffixIndex]);
                }

                this.owner.controllerType = this.owner.decodeText(suffixBuffer);
                this.owner.showDialog(33);
                return;
            }

            ++cursor;
            ++index;
        }
    }
}
