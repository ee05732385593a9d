/*
 * Turns the outcome of the last exchange into a user message once a wait dialog ends. If a reply
 * is flagged in MainActivity, the handler consumes it and lets its status bytes choose the text;
 * otherwise it reports that there was no answer.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that closes the wait dialog and shows a message based on the received status bytes.
 */
class DialogResultHandler extends Handler {
    final ServiceListActivity_B2 activity;

    DialogResultHandler(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // transferActive being true is taken as a reply waiting in receivedData; it is cleared
        // first so the same reply is not handled twice.
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            // Byte 3 is tested before byte 2, so a reply with byte 3 equal to 2 and byte 2 equal
            // to 255 shows the ignition message.
            if (MainActivity.receivedData[3] == 3) {
                activity.showMessage("Заглушите двигатель и включите зажигание");
            } else if (MainActivity.receivedData[3] == 2) {
                activity.showMessage("Включите зажигание");
            } else if (MainActivity.receivedData[2] == 255) {
                activity.showMessage("Повторите позже");
            } else {
                // Any other status is handed to genericErrorRunnable, which is queued on uiHandler
                // rather than run here.
                activity.uiHandler.post(activity.genericErrorRunnable);
            }
        } else {
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            activity.showMessage("Нет ответа");
        }
    }
}
