package com.miberix;

/**
 * Waits for a reply, then posts listUpdater or loadTask to mainHandler.
 */
class ResponseTimeoutRunnable implements Runnable {

    final SettingListActivity_B10 activity;

    ResponseTimeoutRunnable(SettingListActivity_B10 activity) {
        this.activity = activity;
    }

    public void run() {
        // Up to 10 sleeps of 50 ms, about 500 ms, shorter than the other waits.
        int i = 0;

        // wait up to 10 x 50 ms for the device to answer
        do {
            i++;

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && i < 10);

        if (MainActivity.transferActive) {
            // Cleared in both branches so the next request waits for its own reply.
            MainActivity.transferActive = false;
            this.activity.mainHandler.post(this.activity.listUpdater);
        } else {
            MainActivity.transferActive = false;
            this.activity.mainHandler.post(this.activity.loadTask);
        }
    }
}
