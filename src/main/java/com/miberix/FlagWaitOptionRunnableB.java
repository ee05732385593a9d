/*
 * Background poll that waits up to 15 × 50 ms, about 750 ms, for MainActivity.transferActive. On a
 * reply it posts versionTask to the owner's main handler, and on timeout it posts firmwareTask.
 */
package com.miberix;

class FlagWaitOptionRunnableB implements Runnable {
    final SettingListActivity_Serv owner;

    FlagWaitOptionRunnableB(SettingListActivity_Serv owner) {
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
        } while (!MainActivity.transferActive && attempts < 15);

        if (MainActivity.transferActive) {
            // The flag is reset in both outcomes, so the next request waits for a fresh reply.
            MainActivity.transferActive = false;
            this.owner.mainHandler.post(this.owner.versionTask);
        } else {
            MainActivity.transferActive = false;
            this.owner.mainHandler.post(this.owner.firmwareTask);
        }
    }
}
