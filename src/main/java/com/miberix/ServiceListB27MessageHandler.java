/*
 * Handles the device's answer to a command. When a response is present, it clears transferActive,
 * closes dialog 1, checks receivedData[3] for 3 or 2 and then receivedData[2] for 255, and shows a
 * styled toast for each case; any other answer posts rPing on uiHandlerD. With no response it
 * closes the dialog and shows a no-answer toast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ServiceListB27MessageHandler extends Handler
{
    final ServiceListActivity_B27 activity;

    ServiceListB27MessageHandler(final ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B27.self.dismissDialog(1);
            // The checks on byte 3 run first, so codes 3 and 2 win over the 255 check on byte 2.
            if (MainActivity.receivedData[3] == 3) {
                this.activity.showStyledToast("Заглушите двигатель и включите зажигание");
            }
            else if (MainActivity.receivedData[3] == 2) {
                this.activity.showStyledToast("Включите зажигание");
            }
            else if (MainActivity.receivedData[2] == 255) {
                this.activity.showStyledToast("Повторите позже");
            }
            else {
                this.activity.uiHandlerD.post(this.activity.rPing);
            }
        }
        else {
            ServiceListActivity_B27.self.dismissDialog(1);
            this.activity.showStyledToast("Нет ответа");
        }
    }
}
