/*
 * Fetches eight pages from the device in turn on a background thread and stores each reply in
 * MainActivity.pageTable. For each page it clears the shared transferActive flag, sends that
 * page's command through the activity, and polls the flag until the receiving side sets it. Dialog
 * 15 is closed when all pages arrive or when one goes unanswered.
 */
package com.miberix;

class BulkRequestRunnable implements Runnable {

    final SettingListActivity_B1 activity;

    BulkRequestRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        // Counts 100 ms sleeps, and the first two are skipped, so the first page is requested
        // after about 300 ms.
        int i = 0;

        while (true) {
            ++i;

            try {
                Thread.sleep(100);

                if (i < 3) {
                    continue;
                }

                i = 0;

                // request each of the 8 pages and copy the answers into the page table
                while (i < 8) {
                    MainActivity.transferActive = false;
                    byte[] packet = PacketBuilder.build(MainActivity.commandCodes[i]);
                    this.activity.broadcastResult(packet);
                    int j = 0;

                    while (true) {
                        ++j;

                        try {
                            Thread.sleep(50);

                            // Polls every 50 ms. After 40 tries (about 2 s) with no answer, the
                            // whole run stops and the remaining pages are never requested.
                            if (MainActivity.transferActive || j >= 40) {
                                if (!MainActivity.transferActive) {
                                    SettingListActivity_B1.instance.dismissDialog(15);
                                    return;
                                }

                                MainActivity.transferActive = false;
                                int k = 0;
                                // Element 0 of the reply gives the count of elements to copy, and
                                // element 0 is copied too: a value of 20 copies indices 0 to 19.
                                int l = MainActivity.receivedData[0];

                                while (k < l) {
                                    MainActivity.pageTable[i][k] = MainActivity.receivedData[k];
                                    ++k;
                                }

                                ++i;
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }

                this.activity.dismissDialog(15);
                return;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            return;
        }
    }
}
