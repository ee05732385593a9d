/*
 * Runs the same check-and-resend cycle as CommandStatusHandler on the shared dialog, flags and
 * reply buffer, with the same 110 resend limit, 300 ms re-check and single-miss tolerance, but
 * with its own table of result codes. Result code 0 stores a text and posts rTimeout just like the
 * failures, so no path here posts rReload.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

// ResetStatusHandler - обработчик результата исполнения команд

class ResetStatusHandler extends Handler {
    /**
     * The activity supplying the progress dialog, the mCancelled marker, uiHandlerC, uiHandlerD,
     * sendCommand and rTimeout.
     */
    final ServiceListActivity_B27 activity;

    ResetStatusHandler(ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    /**
     * The incoming Message plays no part; the branch is chosen only from progress, the transfer
     * flag, mCancelled and the reply bytes.
     */
    @Override
    public void handleMessage(Message msg) {
        int originalError;
        int status;
        byte[] packet;
        // Only entries that find the flag set raise progress, so the dialog's maximum caps how
        // many of them one request gets; reaching it ends in the generic failure text at the
        // bottom.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // Finding the flag set clears the miss marker, so an earlier miss no longer counts
                // toward giving up.
                activity.mCancelled = false;
                activity.progressDialog.incrementProgressBy(1);
                // Status and result code of the reply
                status = MainActivity.receivedData[3];
                // The status from byte 3 and the result code from byte 4 are read together, but
                // the code is used only when the status is 0.
                originalError = MainActivity.receivedData[4];
                // A zero status is final: the flag is cleared and the dialog closed before the
                // code selects a text.
                if (status == 0) {
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();

                    // Every result code handled here ends the same way, with a text stored in the
                    // static statusMessage and then rTimeout posted; the tests differ only in
                    // which text is chosen.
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
                        ServiceListActivity_B27.statusMessage = "\u0421\u0431\u0440\u043e\u0441 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 22) {
                        // Нет ответа от доп системы
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430 \u043e\u0442 \u0434\u043e\u043f \u0441\u0438\u0441\u0442\u0435\u043c\u044b";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 23) {
                        // Команда выполняется только в режиме работы с доп системами
                        ServiceListActivity_B27.statusMessage = "\u041a\u043e\u043c\u0430\u043d\u0434\u0430 \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0435\u0442\u0441\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u0432 \u0440\u0435\u0436\u0438\u043c\u0435 \u0440\u0430\u0431\u043e\u0442\u044b \u0441 \u0434\u043e\u043f \u0441\u0438\u0441\u0442\u0435\u043c\u0430\u043c\u0438";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else if (originalError == 24) {
                        // Недоступно для данной доп системы
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0434\u043b\u044f \u0434\u0430\u043d\u043d\u043e\u0439 \u0434\u043e\u043f \u0441\u0438\u0441\u0442\u0435\u043c\u044b";
                        activity.uiHandlerD.post(activity.rTimeout);
                    } else {
                        // Не выполнено
                        ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e";
                        // Codes without a test here, including 3 and 6, which CommandStatusHandler
                        // names, get the generic failure text. Example: byte 3 = 0 and byte 4 = 3
                        // produce that text.
                        activity.uiHandlerD.post(activity.rTimeout);
                    }
                } else {
                    // The reply is not final; clearing the flag first means the next entry finds
                    // it set only if it is set again after this call.
                    MainActivity.transferActive = false;
                    // Resend the request
                    if (activity.progressDialog.getProgress() < 110) {
                        // A resend happens only while progress is under 110, so entries from 110
                        // up to the maximum only wait and re-check.
                        packet = PacketBuilder.build(55);
                        activity.sendCommand(packet);
                    }
                    // Check the status again after a delay
                    activity.uiHandlerC.sendEmptyMessageDelayed(0, 300);
                }
            } else {
                // A single entry that finds the flag clear is forgiven: mCancelled is raised, the
                // request may be resent and a re-check is queued, with progress unchanged. A
                // following entry that again finds the flag clear goes to the else below.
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
                    // On a repeated miss the flag is already false, so only the dialog and the
                    // message need handling.
                    ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e";
                    activity.uiHandlerD.post(activity.rTimeout);
                }
            }
        } else {
            // The counter has run out; the flag is cleared here because it may still be set when
            // this branch is reached.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B27.statusMessage = "\u041d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e";
            activity.uiHandlerD.post(activity.rTimeout);
        }

    }
}
