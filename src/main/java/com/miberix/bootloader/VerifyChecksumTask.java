/*
 * Matches the reply in MainActivity.receivedData against the tail of the loaded image: entries 5,
 * 6 and 7 must equal romData at length-7, length-6 and length-5. Each wait is 51 polls of 100 ms
 * (about 5.1 s), with one resend of pendingPacket between the two waits. A match on either reply
 * posts sendNextPage(totalBlocks, 0, romData, 0). A mismatch after the resend, or silence after
 * it, posts sendNextBlock with -1.
 */
package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

/**
 * Background task: waits for the device response, resending the pending
 * packet once on timeout, and compares three bytes near the end of romData
 * with the reply before posting the next step.
 */
class VerifyChecksumTask implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    VerifyChecksumTask(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        // Wait up to ~5s for the response
        int firstWaitCount = 0;
        do {
            firstWaitCount++;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt during either wait ends the task with nothing posted.
                return;
            }
        } while (!MainActivity.transferActive && firstWaitCount < 51);

        if (!MainActivity.transferActive) {
            // Only one resend is made, and pendingPacket is read at this moment.
            usbActivity.sendPacket(usbActivity.pendingPacket);

            int retryWaitCount = 0;
            do {
                retryWaitCount++;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && retryWaitCount < 51);

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                // romData must hold at least 7 bytes and receivedData at least 8 entries. The cast
                // keeps the low 8 bits, so a received 255 becomes -1 and matches a stored byte
                // 0xFF. For a 1000-byte image, the bytes compared are at indices 993, 994 and 995.
                if (FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 7] == (byte) MainActivity.receivedData[5]
                        && FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 6] == (byte) MainActivity.receivedData[6]
                        && FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 5] == (byte) MainActivity.receivedData[7]) {
                    usbActivity.uiHandler.post(usbActivity.sendNextPage(
                            FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
                } else {
                    usbActivity.uiHandler.post(usbActivity.sendNextBlock(
                            FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
                }
            } else {
                // No reply within about 10.2 s in total takes the same path as a mismatch.
                usbActivity.uiHandler.post(usbActivity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
            }
        } else {
            // The flag is cleared before the comparison so that later waiters do not see this
            // reply.
            MainActivity.transferActive = false;
            if (FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 7] == (byte) MainActivity.receivedData[5]
                    && FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 6] == (byte) MainActivity.receivedData[6]
                    && FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 5] == (byte) MainActivity.receivedData[7]) {
                usbActivity.uiHandler.post(usbActivity.sendNextPage(
                        FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
            } else {
                // A mismatch on the first reply is handled differently from one after a resend:
                // the dialog closes, notice 12 (firmware not supported) shows and broadcast 103 is
                // sent.
                usbActivity.progressDialog.dismiss();
                usbActivity.uiHandler.post(new ShowProgressDialog12Task(usbActivity));
                Intent intent = new Intent("com.miberix");
                intent.putExtra("broadcast_task", 103);
                usbActivity.sendBroadcast(intent);
            }
        }
    }
}
