/*
 * Follows the same reply checks as ServiceListResultHandler, but shows each message as a short
 * toast on the activity. A reply matching none of the listed codes posts failRunnable. With
 * transferActive clear, the dialog is closed and a no-link toast appears.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ServiceListToastHandler extends Handler {

    private final ServiceListActivity_B2 activity;

    ServiceListToastHandler(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            if (MainActivity.receivedData[3] == 3) {
                Toast.makeText(activity, "Заглушите двигатель и включите зажигание", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[3] == 2) {
                Toast.makeText(activity, "Включите зажигание", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[2] == 255) {
                Toast.makeText(activity, "Повторите позже", Toast.LENGTH_SHORT).show();
            } else
                activity.handler.post(activity.failRunnable);
        } else {
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            // Unlike the reply branch, the flag is not touched here because it is already false.
            Toast.makeText(activity, "Нет связи", Toast.LENGTH_SHORT).show();
        }
    }
}
