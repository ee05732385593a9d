/*
 * Stores status byte 3 of a waiting reply in serviceResponse, then shows the additional systems
 * using the dopSystemCount stored earlier. With no reply it shows "Нет ответа" and changes
 * nothing.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceSelectHandler extends Handler {
    final ServiceListActivity_TO activity;

    ServiceSelectHandler(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (MainActivity.transferActive)
        {
            int i = MainActivity.receivedData[3];

            MainActivity.transferActive = false;
            ServiceListActivity_TO.serviceResponse = i;
            activity.showDopSystems(ServiceListActivity_TO.dopSystemCount);
        }
        else
        {
            activity.showMessage("Нет ответа");
        }
    }
}
