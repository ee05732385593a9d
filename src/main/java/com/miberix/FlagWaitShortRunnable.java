/*
 * Background poll with the shortest wait, 10 × 50 ms or about 500 ms, for
 * MainActivity.transferActive. On a reply it posts updateTask to the owner's handler, and on
 * timeout it posts loadTask.
 */
package com.miberix;

class FlagWaitShortRunnable implements Runnable {
    final SettingListActivity_B9S owner;

    FlagWaitShortRunnable(SettingListActivity_B9S owner) {
        this.owner = owner;
    }

    public void run() {
        int attempts = 0;
        do {
            ++attempts;
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without posting either task.
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && attempts < 10);

        if (MainActivity.transferActive) {
            // The flag is reset in both outcomes, so the next request waits for a fresh reply.
            MainActivity.transferActive = false;
            this.owner.handler.post(this.owner.updateTask);
        } else {
            MainActivity.transferActive = false;
            this.owner.handler.post(this.owner.loadTask);
        }

    }
}
