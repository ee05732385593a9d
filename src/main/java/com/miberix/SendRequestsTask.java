/*
 * Reads eight pages into MainActivity.pageTable, sending MainActivity.commandCodes[i] for page i.
 * For each reply it waits up to 2 seconds, in 50 ms sleeps on the running thread. Each copied page
 * moves the progress dialog on by one. At the end, or at the first timeout, the dialog closes and
 * settingsTask is posted to uiHandler.
 */
package com.miberix;

class SendRequestsTask implements Runnable {

    final Hot_param_Activity_A_old activity;

    SendRequestsTask(Hot_param_Activity_A_old activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 8; i++) {

            // Cleared before each send, so only a reply to this request ends the wait below.
            MainActivity.transferActive = false;

            byte[] tx_data = PacketBuilder.build(MainActivity.commandCodes[i]);
            activity.sendBroadcastData(tx_data);
            // Wait up to 2 seconds for the response
            int ticks = 0;
            while (true) {
                ticks = ticks + 1;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if (MainActivity.transferActive || ticks >= 40) {
                    break;
                }
            }
            // On timeout the read stops early but settingsTask still runs with the pages read so
            // far.
            if (!MainActivity.transferActive) {
                activity.progressDialog.dismiss();
                activity.uiHandler.post(activity.settingsTask);
                return;
            }
            MainActivity.transferActive = false;

            // The count comes from byte 0 and is capped by the lengths of both arrays, so a long
            // reply cannot overrun the page row. Copying starts at index 0, so the count byte is
            // stored too.
            int packetSize = MainActivity.receivedData[0];
            packetSize = Math.min(packetSize, Math.min(MainActivity.receivedData.length, MainActivity.pageTable[i].length));
            for (int k = 0; k < packetSize; k++) {
                MainActivity.pageTable[i][k] = MainActivity.receivedData[k];
            }
            activity.progressDialog.incrementProgressBy(1);
        }

        activity.progressDialog.dismiss();
        activity.uiHandler.post(activity.settingsTask);
    }

}
