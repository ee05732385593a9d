/*
 * Runs a fixed sequence of exchanges with the controller on a background thread.
 * MainActivity.transferActive is the sign that a reply has arrived, and MainActivity.receivedData
 * holds that reply's bytes. Each send clears the flag first, then polls it in 50 ms sleeps until
 * it is set or a count runs out. The order is a startup pause, the handshake, up to three start
 * commands, 128 block reads and the closing command. The results land in the static paramTable and
 * blockBuffer, and the outcome goes to uiHandler as stepTask or completeTask, each followed by a
 * broadcast.
 */
package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

/**
 * Background task that wakes the bootloader, reads 128 blocks of 32 bytes from the
 * controller into the page buffers and the settings array, then sends the closing command.
 * Success or failure is posted to the activity's handler.
 */
class BlockReadTask implements Runnable {

    final FileexplorerActivity_USB activity;
    BlockReadTask(FileexplorerActivity_USB host) { this.activity = host; }

    @Override
    public void run() {
        // Fixed pause of 21 polls of 50 ms, about 1.05 s, with no reply checked. An interrupt
        // during any wait in this task returns at once, without dismissing the dialog or posting a
        // step.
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
        activity.sendPacket(FileexplorerActivity_USB.handshakeCommand);

        // Waits at most 27 polls, about 1.35 s, for the handshake reply; the start command is sent
        // next whether or not a reply came.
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
        activity.sendPacket(FileexplorerActivity_USB.startCommand);

        // Each start command gets a fixed 500 ms before the flag is checked, and another is sent
        // only while no reply has been seen, three sends at most. If all three go unanswered the
        // block reads still begin, and the first read then times out.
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
            activity.sendPacket(FileexplorerActivity_USB.startCommand);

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
            activity.sendPacket(FileexplorerActivity_USB.startCommand);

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

        // endPacket is used in place, not copied, so each pass rewrites byte 5 and the checksum of
        // the static array itself.
        byte[] controlPacket = FileexplorerActivity_USB.endPacket;
        int blockIndex;
        for (blockIndex = 0; blockIndex < 128; blockIndex++) {
            // Byte 5 carries the block number 0 to 127; it is set before the sum so the checksum
            // covers it.
            controlPacket[5] = (byte) blockIndex;
            controlPacket[controlPacket.length - 1] = 0;
            // last byte holds the two's-complement checksum of all preceding bytes
            byte checksum = 0;
            for (int i = 0; i < (controlPacket.length - 1); i++) {
                checksum += controlPacket[i];
            }
            controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
            MainActivity.transferActive = false;
            activity.sendPacket(controlPacket);

            // Up to 100 polls, about 5 s, per block.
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
                // The payload starts at receivedData[5]. Its 32 bytes go both to row blockIndex of
                // paramTable and to blockBuffer at blockIndex × 32, so block 3 fills
                // blockBuffer[96..127] and all 128 blocks fill 4096 bytes.
                for (int i = 0; i < 32; i++) {
                    FileexplorerActivity_USB.paramTable[blockIndex][i] = (byte) MainActivity.receivedData[i + 5];
                    FileexplorerActivity_USB.blockBuffer[(blockIndex * 32) + i] = (byte) MainActivity.receivedData[i + 5];
                }
            } else {
                // A missing reply ends the task here: later blocks are not read and the closing
                // command is not sent.
                activity.progressDialog.dismiss();
                activity.uiHandler.post(activity.stepTask);
                Intent animator = new Intent("com.miberix");
                animator.putExtra("broadcast_task", 103);
                activity.sendBroadcast(animator);
                return;
            }
        }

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
        // Worked example: bytes 6, 0xFC, 0x01, 0x00 and 0x06 sum to 265, whose low byte is 0x09.
        // ~0x09 + 1 gives 0xF7, and 0x09 + 0xF7 = 0x100, so the six bytes sum to zero modulo 256.
        controlPacket[controlPacket.length - 1] = (byte) (~checksum + 1);
        MainActivity.transferActive = false;
        activity.sendPacket(controlPacket);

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

        // A reply posts completeTask and a timeout posts stepTask, the same step a failed read
        // posts; both send the same broadcast.
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            activity.uiHandler.post(activity.completeTask);
            Intent animator = new Intent("com.miberix");
            animator.putExtra("broadcast_task", 103);
            activity.sendBroadcast(animator);
        } else {
            activity.progressDialog.dismiss();
            activity.uiHandler.post(activity.stepTask);
            Intent animator = new Intent("com.miberix");
            animator.putExtra("broadcast_task", 103);
            activity.sendBroadcast(animator);
        }
    }
}
