/*
 * Fills the B1 code list from a reply. Byte 3 holds the count, and each four-byte entry from index
 * 4 packs a 24-bit value, low byte first. Each value is formatted and described, then the items
 * are rebuilt and dialog 11 is closed; without a reply, only the dialog is closed.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceListLoadHandler extends Handler {

    private final ServiceListActivity_B1 activity;

    ServiceListLoadHandler(ServiceListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            ServiceListActivity_B1.itemCount = MainActivity.receivedData[3];
            WarningStrings.clearInstance(ServiceListActivity_B1.protocol);
            for (int i = 0; i < ServiceListActivity_B1.itemCount
                    && 6 + (i * 4) < MainActivity.receivedData.length; i++) {
                // Example: bytes 1, 2 and 3 give 1 + 2 * 256 + 3 * 65536 = 197121. Both lists are
                // appended in step and are not cleared here.
                ServiceListActivity_B1.dtcCodes.add(activity.formatCode(MainActivity.receivedData[4 + (i * 4)]
                        + MainActivity.receivedData[5 + (i * 4)] * 256
                        + MainActivity.receivedData[6 + (i * 4)] * 256 * 256));
                ServiceListActivity_B1.dtcDescriptions.add(activity.lookupDescription(MainActivity.receivedData[4 + (i * 4)]
                        + MainActivity.receivedData[5 + (i * 4)] * 256
                        + MainActivity.receivedData[6 + (i * 4)] * 256 * 256));
            }
            // updating list view
            MainActivity.transferActive = false;
            ServiceListActivity_B1.instance.dismissDialog(11);
            activity.buildItems();
            activity.adapter.notifyDataSetChanged();
        } else {
            ServiceListActivity_B1.instance.dismissDialog(11);
        }
    }
}
