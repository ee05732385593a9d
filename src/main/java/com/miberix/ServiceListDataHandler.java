/*
 * Parses a list reply for the B2 screen. Byte 3 gives the item count, and each item takes four
 * bytes from index 4, the first two forming a 16-bit id. Each id goes to a handler chosen by
 * activity.getMode(); by default its name and description are appended to the static lists. Packet
 * 0x36 is sent whether or not a reply came.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceListDataHandler extends Handler {

    private final ServiceListActivity_B2 activity;

    ServiceListDataHandler(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            ServiceListActivity_B2.itemCount = MainActivity.receivedData[3];
            // The bound stops at the last item whose byte 6 + 4i still exists: with a 14-byte
            // reply, only items 0 and 1 are read even if the count says more.
            for (int i = 0; i < ServiceListActivity_B2.itemCount
                    && 6 + (i * 4) < MainActivity.receivedData.length; i++) {
                // The id is low byte first, so bytes 0x34 and 0x12 give 52 + 18 * 256 = 4660.
                // Modes 1000 and 3125 also receive the item's third byte.
                if (activity.getMode() == 200)
                    activity.handleType200(MainActivity.receivedData[4 + (i * 4)]
                            + MainActivity.receivedData[5 + (i * 4)] * 256);
                else if (activity.getMode() == 1000)
                    activity.handleType1000(MainActivity.receivedData[4 + (i * 4)]
                            + MainActivity.receivedData[5 + (i * 4)] * 256, MainActivity.receivedData[6 + (i * 4)]);
                else if (activity.getMode() == 3125)
                    activity.handleType3125(MainActivity.receivedData[4 + (i * 4)]
                            + MainActivity.receivedData[5 + (i * 4)] * 256, MainActivity.receivedData[6 + (i * 4)]);
                else if (activity.getMode() == 3126)
                    activity.handleType3126(MainActivity.receivedData[4 + (i * 4)]
                            + MainActivity.receivedData[5 + (i * 4)] * 256);
                else {
                    // Names and descriptions are appended in pairs, so both lists keep the same
                    // length and order.
                    ServiceListActivity_B2.nameList.add(activity.lookupName(MainActivity.receivedData[4 + (i * 4)]
                            + MainActivity.receivedData[5 + (i * 4)] * 256));
                    ServiceListActivity_B2.descList.add(activity.lookupDescription(MainActivity.receivedData[4 + (i * 4)]
                            + MainActivity.receivedData[5 + (i * 4)] * 256));
                }
            }
            MainActivity.transferActive = false;
            ServiceListActivity_B2.hostActivity.dismissDialog(11);
            activity.refreshList();
            activity.listAdapter.notifyDataSetChanged();
            MainActivity.transferActive = false;
            activity.sendPacket(PacketBuilder.build(0x36));
        } else {
            ServiceListActivity_B2.hostActivity.dismissDialog(11);
            MainActivity.transferActive = false;
            activity.sendPacket(PacketBuilder.build(0x36));
        }
    }
}
