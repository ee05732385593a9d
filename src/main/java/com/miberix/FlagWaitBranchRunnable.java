/*
 * Runs off the UI thread after a request is sent. It polls MainActivity.transferActive every 50 ms
 * for up to 25 tries, about 1.25 s. It then posts one of the owner's tasks to the main handler,
 * chosen by whether a reply arrived and by reply byte 3.
 */
package com.miberix;

class FlagWaitBranchRunnable implements Runnable {
    final SettingListActivity_Serv owner;

    FlagWaitBranchRunnable(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void run() {
        int attempts = 0;
        do {
            ++attempts;
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && attempts < 25);

        if (MainActivity.transferActive) {
            // The flag is cleared in both outcomes, so the next exchange starts from false.
            MainActivity.transferActive = false;
            // A reply with 5 at offset 3 leads to settingsTask, any other reply leads to doneTask,
            // and a timeout leads to firmwareTask.
            if (MainActivity.receivedData[3] == 5) {
                this.owner.mainHandler.post(this.owner.settingsTask);
            } else {
                this.owner.mainHandler.post(this.owner.doneTask);
            }
        } else {
            MainActivity.transferActive = false;
            this.owner.mainHandler.post(this.owner.firmwareTask);
        }
    }
}
