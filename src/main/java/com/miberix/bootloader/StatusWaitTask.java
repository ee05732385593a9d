/*
 * Sleeps 30 polls of 50 ms without checking for a reply, then posts
 * startHandshakeSequence(totalBlocks, 0, romData, 0) to uiHandler.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Waits about 1.5 seconds, clears the response flag if it was set and posts the next
 * step to the activity's handler.
 */
class StatusWaitTask implements Runnable {

    final FileexplorerActivity_USB activity;
    StatusWaitTask(FileexplorerActivity_USB host) { this.activity = host; }

    @Override
    public void run() {
        // An interrupt during the pause returns without posting anything.
        int iterationCount = 0;
        do {
            iterationCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (iterationCount < 30);

        // Both branches post the same call; a set flag is just cleared first, so the next wait
        // begins with it clear.
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            activity.uiHandler.post(activity.startHandshakeSequence(
                    FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
        } else {
            activity.uiHandler.post(activity.startHandshakeSequence(
                    FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
        }
    }
}
