package com.miberix;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that checks if hot parameter data has been received.
 * If so, copies it to pageTable and refreshes the screen.
 */
class HotParamDelayHandler extends Handler {
    final HotParamInitRunnable owner;

    HotParamDelayHandler(HotParamInitRunnable ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public void handleMessage(Message msg) {
        // If no reply arrived within 300 ms, nothing is updated and nothing is retried.
        if (MainActivity.transferActive) {
            // Clean flag
            MainActivity.transferActive = false;

            // The first element holds the number of received values
            int maxCount = MainActivity.receivedData[0];
            maxCount = Math.min(maxCount, Math.min(MainActivity.receivedData.length,
                    MainActivity.pageTable[owner.screen.currentPage].length));

            // Index 0, the count itself, is also copied into the table.
            for (int i11 = 0; i11 < maxCount; i11++) {
                // Save the received data in the table of the current page
                MainActivity.pageTable[owner.screen.currentPage][i11] = MainActivity.receivedData[i11];
            }

            // Show the table data in the user interface
            owner.screen.onDataCleared();

            // Once done, refresh done
            owner.screen.adapter.notifyDataSetChanged();
        }
    }
}
