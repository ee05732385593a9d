/*
 * Runs one verification step on a background thread after the pending packet has gone out. It
 * polls MainActivity.transferActive in 50 ms steps for up to 27 polls, about 1.35 s per attempt.
 * Reply bytes 5 to 7 are matched against romData at length − 7, − 6 and − 5; for a 1000-byte
 * romData these are indices 993, 994 and 995. A match posts sendNextPage(totalBlocks, 0, romData,
 * 0) through uiHandler. A mismatch, or silence after the resend, posts sendNextBlock(totalBlocks,
 * -1, romData).
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Waits for the controller's response, resends the pending packet once on timeout and
 * compares the three check bytes near the end of the firmware data with the reply to
 * decide which step is posted next.
 */
class ChecksumVerifyTask implements Runnable {

    final FileexplorerActivity_USB activity;
    ChecksumVerifyTask(FileexplorerActivity_USB host) { this.activity = host; }

    @Override
    public void run() {
        int timeoutCount;
        timeoutCount = 0;
        do {
            timeoutCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && (timeoutCount < 27));

        if (MainActivity.transferActive) {
            // Cleared once a reply is seen, so the next step's wait starts with the flag clear.
            MainActivity.transferActive = false;
            // A difference in any one of the three bytes counts as a mismatch; the return keeps
            // the match branch below from also posting.
            if ((FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 7] != (byte) MainActivity.receivedData[5])
                    || (FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 6] != (byte) MainActivity.receivedData[6])
                    || (FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 5] != (byte) MainActivity.receivedData[7])) {
                activity.uiHandler.post(activity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
                return;
            }
            activity.uiHandler.post(activity.sendNextPage(
                    FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
        } else {
            // Second and last attempt: the same pendingPacket is sent again, then the same wait
            // and comparison repeat.
            activity.sendPacket(activity.pendingPacket);

            timeoutCount = 0;
            do {
                timeoutCount++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            } while (!MainActivity.transferActive && (timeoutCount < 27));

            if (MainActivity.transferActive) {
                MainActivity.transferActive = false;
                if ((FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 7] != (byte) MainActivity.receivedData[5])
                        || (FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 6] != (byte) MainActivity.receivedData[6])
                        || (FileexplorerActivity_USB.romData[FileexplorerActivity_USB.romData.length - 5] != (byte) MainActivity.receivedData[7])) {
                    activity.uiHandler.post(activity.sendNextBlock(
                            FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
                    return;
                }
                activity.uiHandler.post(activity.sendNextPage(
                        FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
            } else {
                // No reply to either send: the step is posted with block -1, the same as for a
                // mismatch.
                activity.uiHandler.post(activity.sendNextBlock(
                        FileexplorerActivity_USB.totalBlocks, -1, FileexplorerActivity_USB.romData));
            }
        }
    }
}
