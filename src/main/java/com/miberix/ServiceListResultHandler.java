/*
 * Handles a command reply on the B2 screen. With transferActive set, it clears the flag, closes
 * dialog 1 and shows a message for 3 or 2 in byte 3, or for 255 in byte 2; otherwise it posts
 * failRunnable at once. Without a reply, it closes the dialog and shows a no-answer message.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceListResultHandler extends Handler {

    private final ServiceListActivity_B2 activity;

    ServiceListResultHandler(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            if (MainActivity.receivedData[3] == 3) {
                activity.showMessage("Заглушите двигатель и включите зажигание");
            } else if (MainActivity.receivedData[3] == 2) {
                activity.showMessage("Включите зажигание");
            } else if (MainActivity.receivedData[2] == 255) {
                activity.showMessage("Повторите позже");
            } else
                activity.handler.post(activity.failRunnable);
        } else {
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            activity.showMessage("Нет ответа");
        }
    }
}
