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
            for (int i = 0; i < ServiceListActivity_B27.codeCount; ++i) {
                if (this.activity.getListKind(ServiceListActivity_B27.selectedMode) == 200) {
                    this.activity.handleCode(MainActivity.receivedData[i * 4 + 4] + MainActivity.receivedData[i * 4 + 5] * 256);
                }
                else {
                    ServiceListActivity_B27.codeTitles.add(this.activity.getCodeTitle(MainActivity.receivedData[i * 4 + 4] + MainActivity.receivedData[i * 4 + 5] * 256, ServiceListActivity_B27.selectedMode));
                    ServiceListActivity_B27.codeDetails.add(this.activity.getCodeDetail(MainActivity.receivedData[i * 4 + 4] + MainActivity.receivedData[i * 4 + 5] * 256, ServiceListActivity_B27.selectedMode));
                }
            }
            MainActivity.transferActive = false;
            ServiceListActivity_B27.instance.dismissDialog(11);
            this.activity.onCodesLoaded();
            this.activity.listAdapter.notifyDataSetChanged();
            MainActivity.transferActive = false;
            this.activity.sendPacket(PacketBuilder.build(54));
            return;
        }
        ServiceListActivity_B27.instance.dismissDialog(11);
        MainActivity.transferActive = false;
        this.activity.sendPacket(PacketBuilder.build(54));
    }
}
