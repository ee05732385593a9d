/*
 * Handles a B2 command reply. With transferActive set, it clears the flag, closes dialog 1 and
 * toasts a message for 3 or 2 in byte 3, or for 255 in byte 2. When nothing matches, it posts
 * retryFailRunnable.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ServiceListToastResultHandler extends Handler {

    private final ServiceListActivity_B2 activity;

    ServiceListToastResultHandler(ServiceListActivity_B2 activity) {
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
                activity.handler.post(activity.retryFailRunnable);
        } else {
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            // The no-reply case goes through activity.showMessage rather than a direct toast like
            // the branches above.
            activity.showMessage("Нет ответа");
        }
    }
}
