/*
 * Runs after the pending packet has gone out, polling MainActivity.transferActive every 30 ms for
 * at most 27 polls, about 810 ms per attempt. A reply on either attempt clears the flag and posts
 * sendNextPage with the static blockIndex. Its page argument is 0 rather than any stored page
 * index. Two silent attempts post sendNextBlock(totalBlocks, -1, romData) through uiHandler.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Waits for the controller's response, resends the pending packet once on timeout and
 * then posts the next step for the current block, or the step with block -1 if no
 * response arrives.
 */
class ResponseWaitTask implements Runnable {

    final FileexplorerActivity_USB activity;
    ResponseWaitTask(FileexplorerActivity_USB host) { this.activity = host; }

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
        } while (!MainActivity.transferActive && (timeoutCount < 27));

        if (!MainActivity.transferActive) {
            // One resend of the unchanged pendingPacket; if that also times out, the step with
            // block -1 is posted.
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
            } while (!MainActivity.transferActive && (timeoutCount < 27));

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                activity.uiHandler.post(activity.sendNextPage(
                        FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex, FileexplorerActivity_USB.romData, 0));
            } else {
                activity.uiHandler.post(activity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
            }
        } else {
            // Reply within the first wait: the flag is cleared so the next step's wait starts
            // fresh, and the block's step follows at page 0.
            MainActivity.transferActive = false;
            activity.uiHandler.post(activity.sendNextPage(
                    FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex, FileexplorerActivity_USB.romData, 0));
        }
    }
}
