package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

/**
 * Background worker that writes the blocks held in
 * {@link FileexplorerActivity_USB#blockBuffer} to the USB-connected device.
 *
 * <h3>Upload sequence</h3>
 * <ol>
 *   <li>Handshake: sends {@link FileexplorerActivity_USB#handshakeCommand}, waits for the
 *       device to reply, waits about 9 seconds, then sends
 *       {@link FileexplorerActivity_USB#startCommand}, repeating it up to twice more while
 *       no reply has arrived.</li>
 *   <li>Reads two 32-byte rows of the device's block table into
 *       {@link FileexplorerActivity_USB#scratchBuffer} using
 *       {@link FileexplorerActivity_USB#endPacket}.</li>
 *   <li>Block write (repeated for the smaller of the two tables' block counts):
 *     <ul>
 *       <li>Sends a 9-byte prolog packet with the block's address and length.</li>
 *       <li>Sends the block data in packets of up to 32 bytes, waiting for an
 *           acknowledgement after each.</li>
 *       <li>Sends an epilog packet with the block's address and length.</li>
 *       <li>While {@link FileexplorerActivity_USB#mode} is non-zero, blocks 1, 7 and 10
 *           are skipped.</li>
 *     </ul>
 *   </li>
 *   <li>Resets the mode and sends a closing 6-byte packet.</li>
 * </ol>
 *
 * <p>All communication goes through
 * {@link FileexplorerActivity_USB#sendPacket(byte[])}; the receiving side sets
 * {@link com.miberix.MainActivity#transferActive} when a reply arrives.
 * Most wait loops poll every 50 ms up to 50 times (2.5 s) before assuming failure.</p>
 *
 * <p>On failure the progress dialog is dismissed, {@code stepTask} is posted to the UI
 * thread and {@code broadcast_task=103} is broadcast; after the closing packet the same
 * happens with {@code completeTask}.</p>
 *
 * @see FileexplorerActivity_USB
 */
class FirmwareUploader implements Runnable {
    final FileexplorerActivity_USB act;

    /**
     * @param host the host {@link FileexplorerActivity_USB}
     */
    FirmwareUploader(final FileexplorerActivity_USB host) {
        this.act = host;
    }

    /**
     * Executes the full upload sequence on the calling thread.
     */
    @Override
    public void run() {
        int detectWait = 0;
        MainActivity.transferActive = false;
        // The flag is cleared before every send so that only a reply arriving after this packet
        // ends the following wait.
        act.sendPacket(FileexplorerActivity_USB.handshakeCommand);

        try {
            // Waits at most 27 × 50 ms, about 1.35 s; no reply here does not abort, the sequence
            // goes on regardless.
            do {
                Thread.sleep(50L);
                detectWait++;
            } while (!MainActivity.transferActive && detectWait < 27);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        MainActivity.transferActive = false;
        int waitCount = 0;
        try {
            // Fixed 90 × 100 ms pause of about 9 s, run whether or not the handshake was answered.
            do {
                Thread.sleep(100L);
                waitCount++;
            } while (waitCount < 90);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        MainActivity.transferActive = false;
        act.sendPacket(FileexplorerActivity_USB.startCommand);

        waitCount = 0;
        try {
            // This wait never exits early; it always runs 20 × 50 ms so a late reply still sets
            // the flag before the check below.
            do {
                Thread.sleep(50L);
                waitCount++;
            } while (waitCount < 20);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        // The start command goes out at most three times in all; if none is answered the table
        // read below still runs and fails there.
        if (!MainActivity.transferActive) {
            act.sendPacket(FileexplorerActivity_USB.startCommand);

            waitCount = 0;
            try {
                do {
                    Thread.sleep(50L);
                    waitCount++;
                } while (waitCount < 20);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        if (!MainActivity.transferActive) {
            act.sendPacket(FileexplorerActivity_USB.startCommand);

            waitCount = 0;
            try {
                do {
                    Thread.sleep(50L);
                    waitCount++;
                } while (waitCount < 20);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        // The shared packet array is modified in place, so its index byte and checksum are left
        // set to the last row sent.
        byte[] readPacket = FileexplorerActivity_USB.endPacket;
        detectWait = 0;
        while (detectWait < 2) {
            // Byte 5 selects the table row: 0 then 1, giving 64 bytes in all.
            readPacket[5] = (byte) detectWait;
            readPacket[readPacket.length - 1] = 0;
            byte checksum = 0;
            for (int i = 0; i < readPacket.length - 1; i++) {
                checksum += readPacket[i];
            }
            // Two's-complement checksum: all bytes including this one sum to 0 mod 256, e.g. a sum
            // of 0x37 gives 0xC9.
            readPacket[readPacket.length - 1] = ((byte) (~checksum + 1));
            MainActivity.transferActive = false;
            act.sendPacket(readPacket);
            int ackWait = 0;
            try {
                // Table rows get up to 100 × 50 ms, 5 s, twice the 2.5 s allowed for block
                // packets.
                do {
                    Thread.sleep(50L);
                    ackWait++;
                } while (!MainActivity.transferActive && ackWait < 100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            if (!MainActivity.transferActive) {
                act.progressDialog.dismiss();
                act.uiHandler.post(act.stepTask);
                Intent intent = new Intent("com.miberix");
                intent.putExtra("broadcast_task", 103);
                act.sendBroadcast(intent);
                return;
            }
            MainActivity.transferActive = false;
            act.progressDialog.incrementProgressBy(1);
            for (int i = 0; i < 32; i++) {
                // Reply payload starts at offset 5; row n fills scratchBuffer[n*32 .. n*32+31].
                FileexplorerActivity_USB.scratchBuffer[detectWait * 32 + i] = (byte) MainActivity.receivedData[i + 5];
            }
            detectWait++;
        }
        // Byte 0 of each table is its block count; the smaller one bounds the loop so neither
        // table is indexed past its entries. Both are signed bytes, so a count of 0x80 or more
        // reads as negative and no block is written.
        int maxStep = Math.min(FileexplorerActivity_USB.scratchBuffer[0], FileexplorerActivity_USB.blockBuffer[0]);
        act.progressDialog.setProgress(0);
        act.progressDialog.setMax(maxStep);
        for (int step = 1; step <= maxStep; step++) {
            // With a non-zero mode, blocks 1, 7 and 10 are skipped entirely, sending no prolog,
            // data or epilog and adding no progress step.
            if (FileexplorerActivity_USB.mode == 0 || step != 1 && step != 7 && step != 10) {
                byte[] Prolog = FileexplorerActivity_USB.checksumCommand;
                // Each block has a 4-byte entry starting at offset 4: two address bytes then two
                // length bytes, low byte first. Block 3 uses bytes 12..15.
                Prolog[5] = (byte) FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 4];
                Prolog[6] = (byte) FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 5];
                Prolog[7] = (byte) FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 6];
                Prolog[8] = (byte) FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 7];
                Prolog[Prolog.length - 1] = 0;
                byte checksum = 0;
                for (int i = 0; i < Prolog.length - 1; i++) {
                    checksum += Prolog[i];
                }
                Prolog[Prolog.length - 1] = ((byte) (~checksum + 1));
                MainActivity.transferActive = false;
                act.sendPacket(Prolog);
                int ackWait = 0;
                try {
                    do {
                        Thread.sleep(50L);
                        ackWait++;
                    } while (!MainActivity.transferActive && ackWait < 50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if (MainActivity.transferActive) {
                    MainActivity.transferActive = false;
                    act.progressDialog.incrementProgressBy(1);
                    // Length is low + high*256 minus 4 and is taken as the smaller of device and
                    // file tables so data beyond either is not sent; e.g. bytes 0x24,0x01 give 292
                    // - 4 = 288.
                    int dataLength = Math.min((FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 6] & 0xff)
                            + (FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 7] & 0xff)
                            * 256 - 4, (FileexplorerActivity_USB.blockBuffer[(step - 1) * 4 + 6] & 0xff)
                            + (FileexplorerActivity_USB.blockBuffer[(step - 1) * 4 + 7] & 0xff) * 256 - 4);
                    // 288 bytes gives 9 full 32-byte chunks and a remainder of 0, so no short
                    // packet is sent.
                    int chunkCount = dataLength / 32;
                    int remainder = dataLength % 32;
                    // The offset comes only from the device table but is used to index
                    // blockBuffer, so both tables must place each block at the same position.
                    int dataOffset = (FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 4] & 0xff)
                            + (FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 5] & 0xff)
                            * 256;
                    for (int chunk = 0; chunk < chunkCount; chunk++) {
                        // 42 bytes = 9 header bytes + 32 data bytes + 1 checksum; byte 0 carries
                        // the total length.
                        byte[] dataPacket = new byte[42];
                        dataPacket[0] = (byte) dataPacket.length;
                        dataPacket[1] = -4;
                        dataPacket[2] = 1;
                        dataPacket[3] = 0;
                        dataPacket[4] = 4;
                        // The chunk index is sent as one byte, so it wraps after 255 chunks (8160
                        // bytes).
                        dataPacket[5] = (byte) chunk;
                        dataPacket[6] = 0;
                        dataPacket[7] = 32;
                        dataPacket[8] = 0;
                        for (int i = 0; i < 32; i++) {
                            dataPacket[i + 9] = (byte) FileexplorerActivity_USB.blockBuffer[chunk * 32 + i + dataOffset];
                        }
                        dataPacket[dataPacket.length - 1] = 0;
                        byte chunkChecksum = 0;
                        for (int i = 0; i < dataPacket.length - 1; i++) {
                            chunkChecksum += dataPacket[i];
                        }
                        dataPacket[dataPacket.length - 1] = ((byte) (~chunkChecksum + 1));
                        MainActivity.transferActive = false;
                        act.sendPacket(dataPacket);
                        int chunkWait = 0;
                        try {
                            do {
                                Thread.sleep(50L);
                                chunkWait++;
                            } while (!MainActivity.transferActive && chunkWait < 50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (!MainActivity.transferActive) {
                            act.progressDialog.dismiss();
                            act.uiHandler.post(act.stepTask);
                            Intent intent = new Intent("com.miberix");
                            intent.putExtra("broadcast_task", 103);
                            act.sendBroadcast(intent);
                            return;
                        }
                        MainActivity.transferActive = false;
                    }
                    if (remainder > 0) {
                        // Same layout as a full chunk, sized remainder + 10 and numbered right
                        // after the last full chunk.
                        byte[] dataPacket = new byte[remainder + 10];
                        dataPacket[0] = (byte) dataPacket.length;
                        dataPacket[1] = -4;
                        dataPacket[2] = 1;
                        dataPacket[3] = 0;
                        dataPacket[4] = 4;
                        dataPacket[5] = (byte) chunkCount;
                        dataPacket[6] = 0;
                        dataPacket[7] = (byte) remainder;
                        dataPacket[8] = 0;
                        for (int i = 0; i < remainder; i++) {
                            dataPacket[i + 9] = (byte) FileexplorerActivity_USB.blockBuffer[chunkCount * 32 + i + dataOffset];
                        }
                        dataPacket[dataPacket.length - 1] = 0;
                        byte chunkChecksum = 0;
                        for (int i = 0; i < dataPacket.length - 1; i++) {
                            chunkChecksum += dataPacket[i];
                        }
                        dataPacket[dataPacket.length - 1] = ((byte) (~chunkChecksum + 1));
                        MainActivity.transferActive = false;
                        act.sendPacket(dataPacket);
                        int chunkWait = 0;
                        try {
                            do {
                                Thread.sleep(50L);
                                chunkWait++;
                            } while (!MainActivity.transferActive && chunkWait < 50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (!MainActivity.transferActive) {
                            act.progressDialog.dismiss();
                            act.uiHandler.post(act.stepTask);
                            Intent intent = new Intent("com.miberix");
                            intent.putExtra("broadcast_task", 103);
                            act.sendBroadcast(intent);
                            return;
                        }
                        MainActivity.transferActive = false;
                    }
                    byte[] Epilog = FileexplorerActivity_USB.resetPacket;
                    // The epilog length is the device-table length minus 4, not the smaller value
                    // used for the data, so it can differ from what was sent.
                    int epilogLength = (FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 7] & 0xff)
                            * 256 + (FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 6] & 0xff) - 4;
                    int lengthHigh = epilogLength / 256;
                    Epilog[5] = (byte) FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 4];
                    Epilog[6] = (byte) FileexplorerActivity_USB.scratchBuffer[(step - 1) * 4 + 5];
                    // Splits the length back into low and high bytes; 288 gives low 0x20 and high
                    // 0x01.
                    Epilog[7] = (byte) (epilogLength - lengthHigh * 256);
                    Epilog[8] = (byte) lengthHigh;
                    Epilog[Epilog.length - 1] = 0;
                    byte epilogChecksum = 0;
                    for (int i = 0; i < Epilog.length - 1; i++) {
                        epilogChecksum += Epilog[i];
                    }
                    Epilog[Epilog.length - 1] = ((byte) (~epilogChecksum + 1));
                    MainActivity.transferActive = false;
                    act.sendPacket(Epilog);
                    int epilogWait = 0;
                    try {
                        do {
                            Thread.sleep(50L);
                            epilogWait++;
                        } while (!MainActivity.transferActive && epilogWait < 50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // An acknowledged epilog moves on to the next block; any missing
                    // acknowledgement aborts the whole upload.
                    if (MainActivity.transferActive) {
                        MainActivity.transferActive = false;
                        continue;
                    }
                    act.progressDialog.dismiss();
                    act.uiHandler.post(act.stepTask);
                    Intent intent = new Intent("com.miberix");
                    intent.putExtra("broadcast_task", 103);
                    act.sendBroadcast(intent);
                    return;
                }
                act.progressDialog.dismiss();
                act.uiHandler.post(act.stepTask);
                Intent intent = new Intent("com.miberix");
                intent.putExtra("broadcast_task", 103);
                act.sendBroadcast(intent);
                return;
            }
        }
        // Mode is reset only after every block succeeded; any failure path returns with it
        // unchanged.
        FileexplorerActivity_USB.mode = 0;

        byte[] shortPacket = new byte[6];
        shortPacket[0] = (byte) shortPacket.length;
        shortPacket[1] = -4;
        shortPacket[2] = 1;
        shortPacket[3] = 0;
        shortPacket[4] = 6;

        shortPacket[shortPacket.length - 1] = 0;
        byte closeChecksum = 0;
        for (int i = 0; i < shortPacket.length - 1; i++) {
            closeChecksum += shortPacket[i];
        }
        shortPacket[shortPacket.length - 1] = ((byte) (~closeChecksum + 1));

        MainActivity.transferActive = false;
        act.sendPacket(shortPacket);
        // The close acknowledgement is waited for but not required; both outcomes below report
        // completion.
        int ackWait = 0;
        try {
            do {
                Thread.sleep(50L);
                ackWait++;
            } while (!MainActivity.transferActive && ackWait < 50);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        waitCount = 0;
        try {
            // Fixed pause of 100 × 100 ms, about 10 s, before completion is reported.
            do {
                Thread.sleep(100L);
                waitCount++;
            } while (waitCount < 100);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            act.progressDialog.dismiss();
            act.uiHandler.post(act.completeTask);
            Intent intent = new Intent("com.miberix");
            intent.putExtra("broadcast_task", 103);
            act.sendBroadcast(intent);
            return;
        }
        act.progressDialog.dismiss();
        act.uiHandler.post(act.completeTask);
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 103);
        act.sendBroadcast(intent);
    }
}
