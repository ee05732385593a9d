/*
 * Same answer checks as the B27 message handler, but it shows plain short toasts and posts rPing
 * on uiHandlerD for any other answer. When no response is present, it closes dialog 1 and shows a
 * no-connection toast instead of the no-answer text.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ServiceListB27ToastHandler extends Handler
{
    final ServiceListActivity_B27 activity;

    ServiceListB27ToastHandler(final ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B27.self.dismissDialog(1);
            // The checks on byte 3 run first, so codes 3 and 2 win over the 255 check on byte 2.
            if (MainActivity.receivedData[3] == 3) {
                Toast.makeText(this.activity, "Заглушите двигатель и включите зажигание", 0).show();
            }
            else if (MainActivity.receivedData[3] == 2) {
                Toast.makeText(this.activity, "Включите зажигание", 0).show();
            }
            else if (MainActivity.receivedData[2] == 255) {
                Toast.makeText(this.activity, "Повторите позже", 0).show();
            }
            else {
                this.activity.uiHandlerD.post(this.activity.rPing);
            }
        }
        else {
            ServiceListActivity_B27.self.dismissDialog(1);
            Toast.makeText(this.activity, "Нет связи", 0).show();
        }
    }
}
