/*
 * Turns a code-list reply into display lists and opens the result screen. If a reply has arrived,
 * it appends formatted codes and descriptions from MainActivity.receivedData to
 * ServiceListActivity_TO's static lists. It then clears the transfer flag, closes dialog 1 and
 * starts ServiceListActivity_B1 with those lists and the protocol data as extras. With no reply it
 * only closes the dialog.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DtcResultHandler extends Handler {
    final ServiceListActivity_TO activity;

    DtcResultHandler(ServiceListActivity_TO activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            ServiceListActivity_TO.dtcCount = MainActivity.receivedData[3];
            // Records are 4 bytes each, starting at index 4. The bound also stops the loop when a
            // record's third byte would pass the array end, so a count of 5 in a 12-byte reply
            // gives only two entries, because x=2 would need index 14.
            for (int x = 0; x < ServiceListActivity_TO.dtcCount && x * 4 + 6 < MainActivity.receivedData.length; x++) {
                // The code value is the little-endian first three bytes of the record: bytes 1, 2,
                // 0 give 1 + 2*256 = 513.
                ServiceListActivity_TO.dtcCodes.add(activity.formatDtcCode(MainActivity.receivedData[x * 4 + 4] + (MainActivity.receivedData[x * 4 + 5] * 256) + (MainActivity.receivedData[x * 4 + 6] * 65536)));
                ServiceListActivity_TO.dtcDescriptions.add(activity.lookupDtcDescription(MainActivity.receivedData[x * 4 + 4] + (MainActivity.receivedData[x * 4 + 5] * 256) + (MainActivity.receivedData[x * 4 + 6] * 65536)));
            }
            // The lists are static and only appended to here; runNextStep empties them before each read.
            MainActivity.transferActive = false;
            ServiceListActivity_TO.instance.dismissDialog(1);
            Intent intentDTC = new Intent();
            intentDTC.setClass(activity.getApplicationContext(), ServiceListActivity_B1.class);
            intentDTC.putExtra("DTC_code", ServiceListActivity_TO.dtcCodes);
            intentDTC.putExtra("DTC_descr", ServiceListActivity_TO.dtcDescriptions);
            intentDTC.putExtra("Protocol", ServiceListActivity_TO.protocolList);
            intentDTC.putExtra("Protocol_need", ServiceListActivity_TO.protocolNeed);
            intentDTC.putExtra("Protocol_sbros", ServiceListActivity_TO.protocolReset);
            activity.startActivity(intentDTC);
            return;
        }
        ServiceListActivity_TO.instance.dismissDialog(1);
    }
}
