/*
 * Mirrors ReplyHandler's single check, but shows the reply-dependent messages with plain
 * Toast.makeText at LENGTH_SHORT and adds a test for byte 3 equal to 23. A reply matching no test
 * posts rTimeclose instead of rPing2 on uiHandlerD. The no-reply path still uses the activity's
 * showStyledToast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// ToastReplyHandler - всплывающий обработчик ответов

class ToastReplyHandler extends Handler {
    final ServiceListActivity_B27 activity;

    ToastReplyHandler(ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The flag is cleared as soon as it is read true, so a second message here without the
        // flag being set again falls into the no-reply branch.
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            ServiceListActivity_B27.self.dismissDialog(1);
            // The tests run in order: 3 and 2 on byte 3, then 0xFF on byte 2, then 23 on byte 3.
            // The test for 23 is therefore reached only when the byte 2 test fails.
            if (MainActivity.receivedData[3] == 3) {
                // Заглушите двигатель и включите зажигание
                Toast.makeText(activity, "\u0417\u0430\u0433\u043b\u0443\u0448\u0438\u0442\u0435 \u0434\u0432\u0438\u0433\u0430\u0442\u0435\u043b\u044c \u0438 \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[3] == 2) {
                // Включите зажигание
                Toast.makeText(activity, "\u0412\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[2] == 0xFF) {
                // Повторите позже
                Toast.makeText(activity, "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u043e\u0437\u0436\u0435", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.receivedData[3] == 23) {
                // Команда выполняется только в режиме работы с доп системами
                Toast.makeText(activity, "\u041a\u043e\u043c\u0430\u043d\u0434\u0430 \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0435\u0442\u0441\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u0432 \u0440\u0435\u0436\u0438\u043c\u0435 \u0440\u0430\u0431\u043e\u0442\u044b \u0441 \u0434\u043e\u043f \u0441\u0438\u0441\u0442\u0435\u043c\u0430\u043c\u0438", Toast.LENGTH_SHORT).show();
            } else {
                // Reached only when none of the four tests matches.
                activity.uiHandlerD.post(activity.rTimeclose);
            }
        } else {
            // Нет ответа
            ServiceListActivity_B27.self.dismissDialog(1);
            activity.showStyledToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
        }
    }
}
