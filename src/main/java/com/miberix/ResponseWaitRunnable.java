package com.miberix;

/**
 * Waits for a reply, then posts calibrationRunnable or loadTask to handler13.
 */
class ResponseWaitRunnable implements Runnable {

    final SettingListActivity_B1 activity;

    ResponseWaitRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        // Up to 15 sleeps of 50 ms, about 750 ms.
        int i = 0;

        // wait up to 15 x 50 ms for the device to answer
        do {
            i++;

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && i < 15);

        if (MainActivity.transferActive) {
            // The flag is cleared in both branches so a late reply is not taken for the next
            // request.
            MainActivity.transferActive = false;
            this.activity.handler13.post(this.activity.calibrationRunnable);
        } else {
            MainActivity.transferActive = false;
            this.activity.handler13.post(this.activity.loadTask);
        }
    }
}
