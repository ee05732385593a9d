/*
 * Turns a received code list into table rows. When a response is present, it reads the entry count
 * from receivedData[3], decodes each entry, closes dialog 11, rebuilds the rows and refreshes the
 * adapter. With or without a response, it then sends PacketBuilder.build(54).
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceListB27DataHandler extends Handler
{
    final ServiceListActivity_B27 activity;

    ServiceListB27DataHandler(final ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (MainActivity.transferActive) {
            ServiceListActivity_B27.codeCount = MainActivity.receivedData[3];
            // four bytes per entry from offset 4; the first two hold the code, low byte first
            for (int i = 0; i < ServiceListActivity_B27.codeCount
                    && i * 4 + 5 < MainActivity.receivedData.length; ++i) {
                // When getParamCode for paramsName returns 200, each code is expanded through
                // loadDtcsForCode. Example: bytes 1 and 2 at offsets 4 and 5 give code 1 + 2 * 256
                // = 513.
                if (this.activity.getParamCode(ServiceListActivity_B27.paramsName) == 200) {
                    this.activity.loadDtcsForCode(MainActivity.receivedData[i * 4 + 4] + MainActivity.receivedData[i * 4 + 5] * 256);
                }
                else {
                    // Otherwise one code string and one description are appended to the static
                    // dtcCodes and dtcDesc lists; this handler only appends and never clears them.
                    ServiceListActivity_B27.dtcCodes.add(this.activity.getSystemParam(MainActivity.receivedData[i * 4 + 4] + MainActivity.receivedData[i * 4 + 5] * 256, ServiceListActivity_B27.paramsName));
                    ServiceListActivity_B27.dtcDesc.add(this.activity.getDescription(MainActivity.receivedData[i * 4 + 4] + MainActivity.receivedData[i * 4 + 5] * 256, ServiceListActivity_B27.paramsName));
                }
            }
            MainActivity.transferActive = false;
            ServiceListActivity_B27.self.dismissDialog(11);
            this.activity.buildRows();
            this.activity.listAdapter.notifyDataSetChanged();
            MainActivity.transferActive = false;
            this.activity.sendCommand(PacketBuilder.build(54));
            return;
        }
        ServiceListActivity_B27.self.dismissDialog(11);
        MainActivity.transferActive = false;
        this.activity.sendCommand(PacketBuilder.build(54));
    }
}
