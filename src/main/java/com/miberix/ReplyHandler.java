/*
 * Handles a single reply check for ServiceListActivity_B27, with no retries. If
 * MainActivity.transferActive is set, it clears the flag, closes dialog 1, and either picks a
 * toast from reply bytes 3 and 2 or posts rPing2 on uiHandlerD. Otherwise it closes the dialog and
 * shows the no-reply toast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

// ReplyHandler - обработчик ответов

class ReplyHandler extends Handler {
    final ServiceListActivity_B27 activity;

    ReplyHandler(ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            // On both branches the dialog is closed through the static self instance, not through
            // the activity field.
            ServiceListActivity_B27.self.dismissDialog(1);
            // Byte 3 is tested before byte 2, so a reply whose byte 3 is 2 or 3 shows its toast
            // whatever byte 2 holds.
            if (MainActivity.receivedData[3] == 3) {
                // Заглушите двигатель и включите зажигание
                activity.showStyledToast("\u0417\u0430\u0433\u043b\u0443\u0448\u0438\u0442\u0435 \u0434\u0432\u0438\u0433\u0430\u0442\u0435\u043b\u044c \u0438 \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435");
            } else if (MainActivity.receivedData[3] == 2) {
                // Включите зажигание
                activity.showStyledToast("\u0412\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435");
            } else if (MainActivity.receivedData[2] == 0xFF) {
                // Повторите позже
                activity.showStyledToast("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u043e\u0437\u0436\u0435");
            } else {
                // Only a reply that matches none of the tests reaches rPing2.
                activity.uiHandlerD.post(activity.rPing2);
            }
        } else {
            // Нет ответа
            ServiceListActivity_B27.self.dismissDialog(1);
            activity.showStyledToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
        }
    }
}
