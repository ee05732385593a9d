/*
 * Reacts to the reply to a command sent from ServiceListActivity_B7. It closes dialog 1, then
 * either shows a short toast for a refusal status or posts the activity's resumeTask so the flow
 * continues.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ErrorToastHandler extends Handler {
    final ServiceListActivity_B7 activity;

    ErrorToastHandler(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B7.currentInstance.dismissDialog(1);
            // Status byte 3 is checked first, so the values 3 and 2 take precedence over a 255 in
            // byte 2. Only a reply that matches none of them resumes.
            if (MainActivity.receivedData[3] == 3) {
                Toast.makeText(activity, "Заглушите двигатель и включите зажигание", 0).show();
            } else if (MainActivity.receivedData[3] == 2) {
                Toast.makeText(activity, "Включите зажигание", 0).show();
            } else if (MainActivity.receivedData[2] == 255) {
                Toast.makeText(activity, "Повторите позже", 0).show();
            } else {
                activity.baseHandler.post(activity.resumeTask);
            }
        } else {
            // With no reply recorded, the flow resumes anyway.
            ServiceListActivity_B7.currentInstance.dismissDialog(1);
            activity.baseHandler.post(activity.resumeTask);
        }
    }
}
