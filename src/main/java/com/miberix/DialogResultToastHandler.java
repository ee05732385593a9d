/*
 * Works like DialogResultHandler but shows each status as a short Toast and adds one more status
 * code. When no reply is flagged it still falls back to showMessage.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that closes the wait dialog and shows Toast messages based on the received status bytes.
 */
class DialogResultToastHandler extends Handler {
    final ServiceListActivity_B2 activity;

    DialogResultToastHandler(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The reply is marked consumed before any branch, so a repeated message finds
        // transferActive false and reports no answer.
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            if (MainActivity.receivedData[3] == 3) {
                Toast.makeText(activity, "Заглушите двигатель и включите зажигание", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[3] == 2) {
                Toast.makeText(activity, "Включите зажигание", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[2] == 255) {
                Toast.makeText(activity, "Повторите позже", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[3] == 23) {
                Toast.makeText(activity, "Команда выполняется только в режиме работы с доп системами", Toast.LENGTH_SHORT).show();
            } else {
                // Statuses outside the listed ones go to unknownErrorRunnable on uiHandler, not to
                // a Toast.
                activity.uiHandler.post(activity.unknownErrorRunnable);
            }
        } else {
            // The no-reply case uses showMessage, not a Toast, unlike the status branches above.
            ServiceListActivity_B2.hostActivity.dismissDialog(1);
            activity.showMessage("Нет ответа");
        }
    }
}
