/*
 * Fills MainActivity.pageTable one page at a time, exchanging data with a device through static
 * fields it shares with MainActivity. For each of the eight commandCodes it clears transferActive,
 * sends the packet from PacketBuilder through sendBroadcastBytes, and polls until transferActive
 * turns true; that is taken to mean receivedData holds the reply, which is copied into the
 * matching row before the progress dialog advances by one.
 */
package com.miberix;

class DataLoadRunnable implements Runnable {
    final Taxi_multiscreen activity;

    DataLoadRunnable(Taxi_multiscreen activity) {
        this.activity = activity;
    }

    /**
     * Requests 8 pages in turn. The first page with no reply ends the load early, and
     * updateTask is posted in both cases.
     */
    public void run() {
        byte[] command;
        int tout;
        for (int bc = 0; bc < 8; bc++) {
            // Cleared before sending so that a flag left over from an earlier reply cannot end the
            // wait at once.
            MainActivity.transferActive = false;
            command = PacketBuilder.build(MainActivity.commandCodes[bc]);
            activity.sendBroadcastBytes(command);
            tout = 0;
            // wait up to 40 * 50 ms for the reply
            do {
                tout++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the run here, without dismissing the dialog or posting
                    // updateTask.
                    return;
                }
            } while (!MainActivity.transferActive && tout < 40);
            if (!MainActivity.transferActive) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressHandler.post(activity.updateTask);
                return;
            }
            MainActivity.transferActive = false;
            int packetLen = MainActivity.receivedData[0];
            // The first element gives the reply length, clamped to both arrays; e.g. a length of
            // 30 with receivedData 20 long and a row 25 long copies 20 elements.
            packetLen = Math.min(packetLen, Math.min(MainActivity.receivedData.length, MainActivity.pageTable[bc].length));
            for (int i = 0; i < packetLen; i++) {
                MainActivity.pageTable[bc][i] = MainActivity.receivedData[i];
            }
            if (activity.progressDialog != null) {
                activity.progressDialog.incrementProgressBy(1);
            }
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.progressHandler.post(activity.updateTask);
    }
}
