/*
 * Turns the state of MainActivity.transferActive into one step posted on uiHandler. If a reply
 * arrives, it posts sendNextPage for the current blockIndex with a last argument of 0. If none
 * arrives even after a single resend of pendingPacket, it posts sendNextBlock with -1.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Background task: waits for the device response, resending the pending
 * packet once on timeout, then posts the next or retry step.
 */
class RetryReadTask implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    RetryReadTask(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        // Wait up to ~800ms for a response
        int firstWaitCount = 0;
        // Up to 27 polls of 30 ms, about 810 ms; the loop ends at the first poll that sees the
        // flag.
        do {
            firstWaitCount++;
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt in either wait returns without posting, so no next step follows.
                return;
            }
        } while (!MainActivity.transferActive && firstWaitCount < 27);

        if (!MainActivity.transferActive) {
            // Resend the pending packet once
            usbActivity.sendPacket(usbActivity.pendingPacket);
            // A second window of the same length follows the resend, which gives a worst case near
            // 1.6 s before sendNextBlock is posted.
            int retryWaitCount = 0;
            do {
                retryWaitCount++;
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && retryWaitCount < 27);

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                // The flag is cleared before posting so the next waiting task starts from false.
                // blockIndex is read here, after the wait, not when the task was built.
                usbActivity.uiHandler.post(usbActivity.sendNextPage(
                        FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex,
                        FileexplorerActivity_USB.romData, 0));
            } else {
                usbActivity.uiHandler.post(usbActivity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
            }
        } else {
            MainActivity.transferActive = false;
            usbActivity.uiHandler.post(usbActivity.sendNextPage(
                    FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex,
                    FileexplorerActivity_USB.romData, 0));
        }
    }
}
