/*
 * Pauses this thread, then posts the Runnable returned by startHandshakeSequence(totalBlocks, 0,
 * romData, 0) to uiHandler on both paths. The flag only decides how long the pause lasts.
 */
package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Background task: waits briefly (and much longer if a response arrived),
 * then posts the handshake step.
 */
class ReadDelayTask implements Runnable {
    final FileexplorerActivity_USB usbActivity;

    ReadDelayTask(FileexplorerActivity_USB activity) {
        this.usbActivity = activity;
    }

    @Override
    public void run() {
        // Wait ~500ms
        int pollAttempts = 0;
        // Ten sleeps of 50 ms with no check of transferActive, so this part never ends early.
        do {
            pollAttempts++;
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the task with nothing posted, so the handshake step is never
                // reached.
                return;
            }
        } while (pollAttempts < 10);

        if (MainActivity.transferActive) {
            // A response arrived - clear the flag and wait another ~9s
            MainActivity.transferActive = false;
            int flagAttempts = 0;
            // Ninety sleeps of 100 ms, so the total delay becomes about 9.5 s instead of 0.5 s.
            do {
                flagAttempts++;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (flagAttempts < 90);
            usbActivity.uiHandler.post(usbActivity.startHandshakeSequence(
                    FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
        } else {
            usbActivity.uiHandler.post(usbActivity.startHandshakeSequence(
                    FileexplorerActivity_USB.totalBlocks, 0, FileexplorerActivity_USB.romData, 0));
        }
    }
}
