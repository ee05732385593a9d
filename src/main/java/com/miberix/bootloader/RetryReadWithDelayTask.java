/*
 * Gives the packet in pendingPacket two chances to draw a reply, each window being 17 polls of 30
 * ms (about 510 ms). It then posts one step to uiHandler. After a reply, that step is sendNextPage
 * with the current static blockIndex and pageIndex. If both windows pass without a reply, it is
 * sendNextBlock with -1.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Background task: like RetryReadTask but with shorter waits (~500ms each)
 * and passing the current page index to the next step.
 */
class RetryReadWithDelayTask implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    RetryReadWithDelayTask(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        // Wait up to ~500ms for a response
        int firstWaitCount = 0;
        do {
            firstWaitCount++;
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt in either wait returns with nothing posted.
                return;
            }
        } while (!MainActivity.transferActive && firstWaitCount < 17);

        if (!MainActivity.transferActive) {
            // The resend happens at most once. With no reply after it, about 1.02 s pass in the
            // worst case before sendNextBlock is posted.
            usbActivity.sendPacket(usbActivity.pendingPacket);
            int retryWaitCount = 0;
            do {
                retryWaitCount++;
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && retryWaitCount < 17);

            if (MainActivity.transferActive) {
                // Clearing the flag first keeps this reply from satisfying the next task's wait.
                // blockIndex and pageIndex are read only now, after the wait.
                MainActivity.transferActive = false;
                usbActivity.uiHandler.post(usbActivity.sendNextPage(
                        FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex,
                        FileexplorerActivity_USB.romData, FileexplorerActivity_USB.pageIndex));
            } else {
                usbActivity.uiHandler.post(usbActivity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
            }
        } else {
            MainActivity.transferActive = false;
            usbActivity.uiHandler.post(usbActivity.sendNextPage(
                    FileexplorerActivity_USB.totalBlocks, FileexplorerActivity_USB.blockIndex,
                    FileexplorerActivity_USB.romData, FileexplorerActivity_USB.pageIndex));
        }
    }
}
