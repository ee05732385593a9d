/*
 * Writes regions of FileexplorerActivity.buffer to the controller through sendFrame on a
 * background thread, using buffer32 as the controller's own table of regions. The order is a
 * startup pause, CONNECT_frame, up to three GO_frame sends, and two CHECK_frame reads that fill
 * buffer32. Then each table row gets RESET_frame, data packets of up to 32 bytes and START_frame,
 * and a 6-byte closing packet follows the last row. Every send clears MainActivity.transferActive
 * and polls it in 50 ms steps; receivedData is read only once the flag is set. From the CHECK
 * reads on, a timeout dismisses progressDialog, posts verifyTask to mainHandler, sends a broadcast
 * and returns.
 */
package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

/**
 * Background task that wakes the bootloader, reads the sector map from the controller,
 * writes each region of the settings data in 32-byte chunks, confirms the region and
 * finally sends the closing command. Success or failure is posted to the activity's handler.
 */
class FirmwareFlashTask implements Runnable {

    final FileexplorerActivity activity;
    FirmwareFlashTask(FileexplorerActivity host) { this.activity = host; }

    @Override
    public void run() {
        // Fixed 21 polls, about 1.05 s, with nothing checked. An interrupt during any wait in this
        // task returns at once, leaving progressDialog open and posting nothing.
        int retryCount = 0;
        do {
            retryCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (retryCount < 21);

        MainActivity.transferActive = false;
        activity.sendFrame(FileexplorerActivity.CONNECT_frame);

        // At most 27 polls, about 1.35 s, for the CONNECT_frame reply; GO_frame follows either
        // way.
        retryCount = 0;
        do {
            retryCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && (retryCount < 27));

        MainActivity.transferActive = false;
        MainActivity.transferActive = false;
        activity.sendFrame(FileexplorerActivity.GO_frame);

        // Each GO_frame is followed by a fixed 500 ms, and another is sent only while the flag is
        // still clear, three sends at most. The CHECK reads start even if none was answered.
        retryCount = 0;
        do {
            retryCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (retryCount < 10);

        if (!MainActivity.transferActive) {
            activity.sendFrame(FileexplorerActivity.GO_frame);

            retryCount = 0;
            do {
                retryCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            } while (retryCount < 10);
        }

        if (!MainActivity.transferActive) {
            activity.sendFrame(FileexplorerActivity.GO_frame);

            retryCount = 0;
            do {
                retryCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            } while (retryCount < 10);
        }

        // CHECK_frame is written in place, so its byte 5 and checksum stay changed in the static
        // array after this loop.
        byte[] controlPacket = FileexplorerActivity.CHECK_frame;
        int pageAddress;
        // Two reads, for pages 0 and 1, each waiting up to 100 polls, about 5 s. Their 32-byte
        // payloads from receivedData[5] fill buffer32[0..31] and buffer32[32..63].
        for (pageAddress = 0; pageAddress < 2; pageAddress++) {
            controlPacket[5] = (byte) pageAddress;
            controlPacket[controlPacket.length - 1] = 0;
            // last byte holds the two's-complement checksum of all preceding bytes
            byte checksum = 0;
            for (int i = 0; i < (controlPacket.length - 1); i++) {
                checksum += controlPacket[i];
            }
            controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
            MainActivity.transferActive = false;
            activity.sendFrame(controlPacket);

            retryCount = 0;
            do {
                retryCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && (retryCount < 100));

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                activity.progressDialog.incrementProgressBy(1);
                for (int i = 0; i < 32; i++) {
                    FileexplorerActivity.buffer32[(pageAddress * 32) + i] = (byte) MainActivity.receivedData[i + 5];
                }
            } else {
                activity.progressDialog.dismiss();
                activity.mainHandler.post(activity.verifyTask);
                Intent animator = new Intent("com.miberix");
                animator.putExtra("broadcast_task", 103);
                activity.sendBroadcast(animator);
                return;
            }
        }

        // The row count is the smaller of the controller's count byte, buffer32[0], and the
        // file's, buffer[0], so neither table is read past its own rows. Both are signed bytes, so
        // a count byte of 0x80 or more makes this negative. The row loop then runs zero times and
        // goes straight to the closing packet.
        int pageRows = Math.min(FileexplorerActivity.buffer32[0], FileexplorerActivity.buffer[0]);
        // The bar counted the two CHECK reads; it now restarts and gains one step per answered
        // RESET_frame.
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMax(pageRows);

        // Row r uses the four table bytes at buffer32[4(r − 1) + 4] to [4(r − 1) + 7]: two address
        // bytes, then two length bytes. Row 1 reads indices 4 to 7 and row 2 reads indices 8 to
        // 11.
        for (int row = 1; row <= pageRows; row++) {
            // RESET_frame is also filled in place; bytes 5 to 8 take the row's four table bytes
            // unchanged.
            controlPacket = FileexplorerActivity.RESET_frame;
            controlPacket[5] = (byte) FileexplorerActivity.buffer32[(4 * (row - 1)) + 4];
            controlPacket[6] = (byte) FileexplorerActivity.buffer32[(4 * (row - 1)) + 5];
            controlPacket[7] = (byte) FileexplorerActivity.buffer32[(4 * (row - 1)) + 6];
            controlPacket[8] = (byte) FileexplorerActivity.buffer32[(4 * (row - 1)) + 7];
            controlPacket[controlPacket.length - 1] = 0;
            byte checksum = 0;
            for (int i = 0; i < (controlPacket.length - 1); i++) {
                checksum += controlPacket[i];
            }
            controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
            MainActivity.transferActive = false;
            activity.sendFrame(controlPacket);

            retryCount = 0;
            do {
                retryCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && (retryCount < 50));

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                activity.progressDialog.incrementProgressBy(1);
                // Little-endian 16-bit value, with & 0xFF keeping each byte unsigned: bytes 0x10
                // and 0x02 give 16 + 2 × 256 = 528.
                int currentAddress = (FileexplorerActivity.buffer32[(4 * (row - 1)) + 4] & 0xFF)
                        + ((FileexplorerActivity.buffer32[(4 * (row - 1)) + 5] & 0xFF) * 256);
                // The region length less 4, taking the smaller of the controller's and the file's
                // length for the same row. No more bytes are sent than either table lists.
                // Example: 80 in one table and 100 in the other gives 76, split below into 2 full
                // chunks and 12 remainder bytes.
                int pageLength = Math.min(
                        ((FileexplorerActivity.buffer32[(4 * (row - 1)) + 6] & 0xFF)
                                + ((FileexplorerActivity.buffer32[(4 * (row - 1)) + 7] & 0xFF) * 256)) - 4,
                        ((FileexplorerActivity.buffer[(4 * (row - 1)) + 6] & 0xFF)
                                + ((FileexplorerActivity.buffer[(4 * (row - 1)) + 7] & 0xFF) * 256)) - 4);
                int fullChunkPages = pageLength / 32;
                int remainderBytes = pageLength % 32;

                // Each full chunk is a 42-byte packet. Byte 0 is its length, bytes 1 to 4 a fixed
                // header, byte 5 the chunk index, byte 7 the count 32, bytes 6 and 8 zero, bytes 9
                // to 40 the data and byte 41 the checksum.
                for (int subPage = 0; subPage < fullChunkPages; subPage++) {
                    controlPacket = new byte[32 + 10];
                    controlPacket[0] = (byte) controlPacket.length;
                    controlPacket[1] = (byte) 0xFC;
                    controlPacket[2] = 0x01;
                    controlPacket[3] = 0x00;
                    controlPacket[4] = 0x04;
                    controlPacket[5] = (byte) subPage;
                    controlPacket[6] = 0x00;
                    controlPacket[7] = (byte) 32;
                    controlPacket[8] = 0x00;
                    for (int j = 0; j < 32; j++) {
                        // Data is taken from buffer starting at currentAddress; chunk 1 of a
                        // region at 528 copies buffer[560..591].
                        controlPacket[j + 9] = (byte) FileexplorerActivity.buffer[(subPage * 32) + j + currentAddress];
                    }
                    controlPacket[controlPacket.length - 1] = 0;
                    checksum = 0;
                    for (int i = 0; i < (controlPacket.length - 1); i++) {
                        checksum += controlPacket[i];
                    }
                    controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
                    MainActivity.transferActive = false;
                    activity.sendFrame(controlPacket);

                    retryCount = 0;
                    do {
                        retryCount++;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            return;
                        }
                    } while (!MainActivity.transferActive && (retryCount < 50));

                    // Each chunk must be answered within about 2.5 s, or the whole write stops.
                    if (MainActivity.transferActive) {
                        MainActivity.transferActive = false;
                    } else {
                        activity.progressDialog.dismiss();
                        activity.mainHandler.post(activity.verifyTask);
                        Intent animator = new Intent("com.miberix");
                        animator.putExtra("broadcast_task", 103);
                        activity.sendBroadcast(animator);
                        return;
                    }
                }

                // The remainder packet has the same layout, sized remainderBytes + 10, with the
                // next chunk index. For 12 bytes after 2 full chunks it is 22 long, has index 2
                // and carries buffer[currentAddress + 64] to [currentAddress + 75].
                if (remainderBytes > 0) {
                    controlPacket = new byte[remainderBytes + 10];
                    controlPacket[0] = (byte) controlPacket.length;
                    controlPacket[1] = (byte) 0xFC;
                    controlPacket[2] = 0x01;
                    controlPacket[3] = 0x00;
                    controlPacket[4] = 0x04;
                    controlPacket[5] = (byte) fullChunkPages;
                    controlPacket[6] = 0x00;
                    controlPacket[7] = (byte) remainderBytes;
                    controlPacket[8] = 0x00;
                    for (int j = 0; j < remainderBytes; j++) {
                        controlPacket[j + 9] = (byte) FileexplorerActivity.buffer[(fullChunkPages * 32) + j + currentAddress];
                    }
                    controlPacket[controlPacket.length - 1] = 0;
                    checksum = 0;
                    for (int i = 0; i < (controlPacket.length - 1); i++) {
                        checksum += controlPacket[i];
                    }
                    controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
                    MainActivity.transferActive = false;
                    activity.sendFrame(controlPacket);

                    retryCount = 0;
                    do {
                        retryCount++;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            return;
                        }
                    } while (!MainActivity.transferActive && (retryCount < 50));

                    if (MainActivity.transferActive) {
                        MainActivity.transferActive = false;
                    } else {
                        activity.progressDialog.dismiss();
                        activity.mainHandler.post(activity.verifyTask);
                        Intent animator = new Intent("com.miberix");
                        animator.putExtra("broadcast_task", 103);
                        activity.sendBroadcast(animator);
                        return;
                    }
                }

                // Sent after the row's data. Its length is taken from the controller's table
                // alone, not the smaller of the two tables as for the data.
                controlPacket = FileexplorerActivity.START_frame;
                int eraseCount = ((FileexplorerActivity.buffer32[(4 * (row - 1)) + 6])
                        + (FileexplorerActivity.buffer32[(4 * (row - 1)) + 7] * 256)) - 4;
                // Splits the length less 4 into a high count and a low byte. For table bytes 0x44
                // and 0x01, 68 + 256 − 4 = 320 puts 1 in byte 8 and 64 in byte 7.
                int remainingPages = eraseCount / 256;
                int remainingBytes = eraseCount - (remainingPages * 256);
                controlPacket[5] = (byte) FileexplorerActivity.buffer32[(4 * (row - 1)) + 4];
                controlPacket[6] = (byte) FileexplorerActivity.buffer32[(4 * (row - 1)) + 5];
                controlPacket[7] = (byte) remainingBytes;
                controlPacket[8] = (byte) remainingPages;
                controlPacket[controlPacket.length - 1] = 0;
                checksum = 0;
                for (int i = 0; i < (controlPacket.length - 1); i++) {
                    checksum += controlPacket[i];
                }
                controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
                MainActivity.transferActive = false;
                activity.sendFrame(controlPacket);

                retryCount = 0;
                do {
                    retryCount++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        return;
                    }
                } while (!MainActivity.transferActive && (retryCount < 50));

                // A reply moves on to the next row; no reply ends the task through verifyTask.
                if (MainActivity.transferActive) {
                    MainActivity.transferActive = false;
                } else {
                    activity.progressDialog.dismiss();
                    activity.mainHandler.post(activity.verifyTask);
                    Intent animator = new Intent("com.miberix");
                    animator.putExtra("broadcast_task", 103);
                    activity.sendBroadcast(animator);
                    return;
                }
            } else {
                // A missing RESET_frame reply ends the task before any of this row's data is sent.
                activity.progressDialog.dismiss();
                activity.mainHandler.post(activity.verifyTask);
                Intent animator = new Intent("com.miberix");
                animator.putExtra("broadcast_task", 103);
                activity.sendBroadcast(animator);
                return;
            }
        }

        // Dismissed before the closing packet, so the dialog is gone while that reply is awaited.
        activity.progressDialog.dismiss();
        // The closing packet has the same 6-byte layout: 6 + 0xFC + 1 + 0 + 6 = 265, whose low
        // byte is 0x09, so byte 5 becomes 0xF7.
        controlPacket = new byte[6];
        controlPacket[0] = (byte) controlPacket.length;
        controlPacket[1] = (byte) 0xFC;
        controlPacket[2] = 0x01;
        controlPacket[3] = 0x00;
        controlPacket[4] = 0x06;
        controlPacket[controlPacket.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < (controlPacket.length - 1); i++) {
            checksum += controlPacket[i];
        }
        controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
        MainActivity.transferActive = false;
        activity.sendFrame(controlPacket);

        // Up to 50 polls, about 2.5 s.
        retryCount = 0;
        do {
            retryCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && (retryCount < 50));

        // Only this path posts resetTask; each timeout from the CHECK reads onward posts
        // verifyTask.
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            activity.mainHandler.post(activity.resetTask);
            Intent animator = new Intent("com.miberix");
            animator.putExtra("broadcast_task", 103);
            activity.sendBroadcast(animator);
        } else {
            activity.progressDialog.dismiss();
            activity.mainHandler.post(activity.verifyTask);
            Intent animator = new Intent("com.miberix");
            animator.putExtra("broadcast_task", 103);
            activity.sendBroadcast(animator);
        }
    }
}
