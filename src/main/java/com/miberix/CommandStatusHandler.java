/*
 * Drives the progress dialog of ServiceListActivity_B27 while a command is pending: each call to
 * handleMessage reads the static MainActivity.transferActive flag and MainActivity.receivedData,
 * then either finishes the attempt or resends the request and schedules another check. A finished
 * attempt dismisses the dialog, then either posts rReload or stores a text in the static
 * statusMessage and posts rTimeout on uiHandlerD. The dialog's progress value serves as the
 * attempt counter. The activity's mCancelled field records whether the previous entry already
 * found the flag false.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

// CommandStatusHandler - обработчик результата исполнения команд

class CommandStatusHandler extends Handler {
    /**
     * The activity whose progressDialog, mCancelled marker, uiHandlerC, uiHandlerD, sendCommand
     * and runnables this handler uses.
     */
    final ServiceListActivity_B27 activity;

    CommandStatusHandler(ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    /**
     * The Message argument is never read; progress, the transfer flag, mCancelled and the reply
     * bytes alone decide which branch runs.
     */
    @Override
    public void handleMessage(Message msg) {
        int originalError;
        int status;
        byte[] packet;
        // Once progress reaches the dialog's maximum, the final else reports failure without
        // reading the reply, so the maximum bounds how many checks one command gets.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // Finding the flag true resets the miss marker, so only back-to-back entries that
                // find the flag false end the attempt in the else branch below.
                activity.mCancelled = false;
                // Progress rises by one only on this path; entries that find the flag false leave
                // it unchanged, so both the maximum and the 110 resend limit count only entries
                // that found the flag set.
                activity.progressDialog.incrementProgressBy(1);
                // Status and result code of the reply
                status = MainActivity.receivedData[3];
                // Byte 3 is treated as the status and byte 4 as the result code; both are read
                // before the status is tested, so receivedData must hold at least five elements
                // even when the status is nonzero.
                originalError = MainActivity.receivedData[4];
                // Status 0 is final: the flag is cleared and the dialog closed before the result
                // code is turned into text.
                if (status == 0) {
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();

                    // Each listed result code stores its own text in statusMessage and posts
                    // rTimeout at once; the order of the tests does not matter because each
                    // compares against a distinct value.
                    if (originalError == 11) {
                        // Недоступно для данного протокола
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0434\u043b\u044f \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u043f\u0440\u043e\u0442\u043e\u043a\u043e\u043b\u0430";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 7) {
                        // Необходимо подождать
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u043f\u043e\u0434\u043e\u0436\u0434\u0430\u0442\u044c ";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 2) {
                        // Включите зажигание
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 4) {
                        // Включите зажигание и запустите двигатель
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435 \u0438 \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u0442\u044c \u0434\u0432\u0438\u0433\u0430\u0442\u0435\u043b\u044c";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 3) {
                        // Заглушите двигатель
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0437\u0430\u0433\u043b\u0443\u0448\u0438\u0442\u044c \u0434\u0432\u0438\u0433\u0430\u0442\u0435\u043b\u044c \u0438 \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u0435";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 6) {
                        // Превышена температура ОЖ
                        ServiceListActivity_B27.statusMessage = "\u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d\u0430 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430 \u041e\u0416 ";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 20) {
                        // Нет ответа от парктроника
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430 \u043e\u0442 \u043f\u0430\u0440\u043a\u0442\u0440\u043e\u043d\u0438\u043a\u0430";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 19) {
                        // Не выполнены условия для выполнения команды
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u044b \u0443\u0441\u043b\u043e\u0432\u0438\u044f \u0434\u043b\u044f \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u043a\u043e\u043c\u0430\u043d\u0434\u044b";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 16) {
                        // Длительный процесс уже выполняется
                        ServiceListActivity_B27.statusMessage = "\u0414\u043b\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u043f\u0440\u043e\u0446\u0435\u0441\u0441 \u0443\u0436\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0435\u0442\u0441\u044f";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 10) {
                        // Недоступно для данного типа бака
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0434\u043b\u044f \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0442\u0438\u043f\u0430 \u0431\u0430\u043a\u0430";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 9) {
                        // Недоступно для данного типа замка зажигания
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0434\u043b\u044f \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0442\u0438\u043f\u0430 \u0437\u0430\u043c\u043a\u0430 \u0437\u0430\u0436\u0438\u0433\u0430\u043d\u0438\u044f";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 0) {
                        // Ok
                        activity.uiHandlerD.postDelayed(activity.rReload, 50L);
                    } else if (originalError == 22) {
                        // Нет ответа от доп системы
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430 \u043e\u0442 \u0434\u043e\u043f \u0441\u0438\u0441\u0442\u0435\u043c\u044b";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 23) {
                        // Недоступно для данной доп системы
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0434\u043b\u044f \u0434\u0430\u043d\u043d\u043e\u0439 \u0434\u043e\u043f \u0441\u0438\u0441\u0442\u0435\u043c\u044b";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else {
                        // Не выполнено
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e";
                        // Any code without its own test, for example 5, 8 or 12, ends here with
                        // the generic failure text.
                        activity.uiHandlerD.post(activity.rTimeout);
                    }
                } else {
                    // A nonzero status keeps the attempt open; because the flag is cleared first,
                    // the next entry finds it true only if something sets it again after this
                    // call.
                    MainActivity.transferActive = false;
                    // Resend the request
                    if (activity.progressDialog.getProgress() < 110) {
                        // The request is resent only while progress is under 110; from then on,
                        // entries only schedule re-checks. Example: if progress is 109 after the
                        // increment, the packet built from 55 goes out again, but at 110 it does
                        // not.
                        packet = PacketBuilder.build(55);
                        activity.sendCommand(packet);
                    }
                    // Check the status again after a delay
                    activity.uiHandlerC.sendEmptyMessageDelayed(0, 300);
                }
            } else {
                // The first entry that finds the flag false is tolerated: mCancelled is set, the
                // request is resent under the same 110 limit, and a re-check is queued without
                // advancing progress. Example: flag false and mCancelled false, so the request is
                // resent and a check is queued for 300 ms later; if this handler is entered again
                // with the flag still false, the else below dismisses the dialog and reports
                // failure.
                if (!activity.mCancelled) {
                    activity.mCancelled = true;
                    MainActivity.transferActive = false;
                    // Resend the request
                    if (activity.progressDialog.getProgress() < 110) {
                        packet = PacketBuilder.build(55);
                        activity.sendCommand(packet);
                    }
                    // Check the status again after a delay
                    activity.uiHandlerC.sendEmptyMessageDelayed(0, 300);
                } else {
                    // Не выполнено
                    activity.progressDialog.dismiss();
                    // The flag is already false on this path, so only the dialog and the message
                    // need handling.
                    ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e";
                    activity.uiHandlerD.post(activity.rTimeout);
                }
            }
        } else {
            // The counter has run out; the result is the same failure text as a repeated miss, and
            // the flag is cleared here because it may still be true.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e";
            activity.uiHandlerD.post(activity.rTimeout);
        }
    }
}
