/*
 * Runs after the pending packet has gone out, polling MainActivity.transferActive every 30 ms for
 * at most 17 polls, about 510 ms per attempt. A reply on either attempt clears the flag and posts
 * sendNextPage with the static blockIndex and pageIndex. The transfer therefore goes on from the
 * same block and page. Two silent attempts post sendNextBlock(totalBlocks, -1, romData) through
 * uiHandler instead.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Waits for the controller's response, resends the pending packet once on timeout and
 * then posts the next step for the current block and sub-block, or the step with
 * block -1 if no response arrives.
 */
class ResponseRetryTask implements Runnable {

    final FileexplorerActivity_USB activity;
    ResponseRetryTask(FileexplorerActivity_USB host) { this.activity = host; }

    @Override
    public void run() {
        int timeoutCount;
        timeoutCount = 0;
        do {
            timeoutCount++;
            try {
                Thread.sleep(30);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && (timeoutCount < 17));

        if (!MainActivity.transferActive) {
            // One resend of pendingPacket, which this task does not change; there is no third
            // send.
            activity.sendPacket(activity.pendingPacket);

            timeoutCount = 0;
            do {
                timeoutCount++;
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && (timeoutCount < 17));

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                activity.uiHandler.post(activity.sendNextPage(
                        FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex, FileexplorerActivity_USB.romData,
                        FileexplorerActivity_USB.pageIndex));
            } else {
                activity.uiHandler.post(activity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
            }
        } else {
            // The flag is cleared before posting, so this reply cannot end the next step's wait
            // early.
            MainActivity.transferActive = false;
            activity.uiHandler.post(activity.sendNextPage(
                    FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex, FileexplorerActivity_USB.romData,
                    FileexplorerActivity_USB.pageIndex));
        }
    }
}
