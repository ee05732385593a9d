/*
 * Handles the reply to a command sent from the B1 list screen. When the shared transferActive flag
 * is set, it clears the flag, closes dialog 1 and shows a toast picked from the reply status. If
 * no status matches, it runs detailStopTask 300 ms later instead. When the flag is clear, it
 * closes the dialog and shows a no-answer toast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class CommandResultHandler extends Handler {

    private final ServiceListActivity_B1 activity;

    CommandResultHandler(ServiceListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B1.instance.dismissDialog(1);
            // Byte 3 is tested before byte 2, so a listed status code wins even when byte 2 is
            // 255.
            if (MainActivity.receivedData[3] == 3) {
                activity.showToast("Заглушите двигатель и включите зажигание");
            } else if (MainActivity.receivedData[3] == 2) {
                activity.showToast("Включите зажигание");
            } else if (MainActivity.receivedData[3] == 4) {
                activity.showToast("Заведите двигатель");
            } else if (MainActivity.receivedData[3] == 14) {
                activity.showToast("Нет связи с ЭБУ");
            } else if (MainActivity.receivedData[2] == 255) {
                activity.showToast("Повторите позже");
            } else {
                activity.progressHandler.postDelayed(activity.detailStopTask, 300);
            }
        } else {
            ServiceListActivity_B1.instance.dismissDialog(1);
            activity.showToast("Нет ответа");
        }
    }
}
