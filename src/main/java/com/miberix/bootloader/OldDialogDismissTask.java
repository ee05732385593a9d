package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Background task: polls for the device response flag, dismisses the
 * progress dialog, and posts the success task (notice 15, general reset done) or the
 * failure task (notice 5).
 */
class OldDialogDismissTask implements Runnable {
    final FileexplorerActivity oldActivity;

    OldDialogDismissTask(FileexplorerActivity activity) {
        this.oldActivity = activity;
    }

    @Override
    public void run() {
        // Poll every 50 ms for at most 20 tries, so the wait is about 1 s.
        int attempts = 0;
        do {
            attempts++;
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted wait closes the dialog but posts neither the success nor the
                // failure task.
                oldActivity.progressDialog.dismiss();
                return;
            }
        } while (!MainActivity.transferActive && attempts < 20);

        if (MainActivity.transferActive) {
            // The flag is cleared only when a response arrived, so a timeout leaves it false as it
            // was.
            MainActivity.transferActive = false;
            oldActivity.progressDialog.dismiss();
            oldActivity.mainHandler.post(oldActivity.writeBlockTask);
        } else {
            oldActivity.progressDialog.dismiss();
            oldActivity.mainHandler.post(oldActivity.verifyTask);
        }
    }
}
