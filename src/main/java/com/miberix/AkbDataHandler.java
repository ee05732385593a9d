/*
 * Handles the AKB data reply. If a reply is waiting, it unpacks four 16-bit values into the shared
 * akbData array, clears the reply flag, closes dialog 1 and opens ServiceListActivity_B5 with the
 * values. Otherwise it closes the dialog and shows "Нет ответа".
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AkbDataHandler extends Handler {
    final ServiceListActivity_TO activity;

    AkbDataHandler(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (MainActivity.transferActive)
        {
            // Each value is two bytes, low byte first, starting at index 3. For i=0 it reads
            // indices 3 and 4, so 0x34 and 0x12 give 0x34+0x12*256 = 0x1234. For i=3 it reads
            // indices 9 and 10.
            for (int i=0; i<4; i++)
            {
                ServiceListActivity_TO.akbData[i] = MainActivity.receivedData[3+i*2]+(MainActivity.receivedData[4+i*2]*256);
            }

            // The flag is cleared before navigating so that a later check does not take this reply
            // for a new one.
            MainActivity.transferActive = false;

            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ServiceListActivity_B5.class);
            intent.putExtra("serviceAKB", ServiceListActivity_TO.akbData);
            ServiceListActivity_TO.instance.dismissDialog(1);
            activity.startActivity(intent);
        }
        else
        {
            ServiceListActivity_TO.instance.dismissDialog(1);
            activity.showMessage("Нет ответа");
        }
    }
}
