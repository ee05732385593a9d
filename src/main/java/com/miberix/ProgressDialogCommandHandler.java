/*
 * Drives a long-running device command shown in a progress dialog, where each message is one
 * polling tick that reads the shared MainActivity reply flag and buffer. While byte 3 of a reply
 * is non-zero, it resends a status request and queues the next tick on pollHandler 300 ms later.
 * When byte 3 is 0, byte 4 is mapped either to successRunnable or to an error text stored in the
 * static resultMessage, followed by errorRunnable. Progress advances once per received reply, and
 * the run fails when progress reaches the dialog maximum or two ticks in a row pass without a
 * reply.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler for the command progress dialog (longer operations with status polling).
 */
class ProgressDialogCommandHandler extends Handler {
    final ServiceListActivity_B2 activity;

    ProgressDialogCommandHandler(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This check runs before the reply is read, so reaching the maximum fails the command even
        // if a final reply has just arrived.
        if (activity.progressDialog.getProgress() >= activity.progressDialog.getMax()) {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B2.resultMessage = "Не выполнено";
            activity.uiHandler.post(activity.errorRunnable);
            return;
        }
        if (MainActivity.transferActive) {
            // A reply clears the missed-reply flag, so the one-tick grace in the no-reply branch
            // starts over after every answer.
            activity.responsePending = false;
            // Progress counts replies, not elapsed time; ticks that bring no reply leave it
            // unchanged.
            activity.progressDialog.incrementProgressBy(1);
            int resultCode = MainActivity.receivedData[3];
            int kod_vozvrata = MainActivity.receivedData[4];
            // Byte 3 decides completion: 0 ends polling and any other value keeps it going. Byte 4
            // is read on every reply but used as the return code only when byte 3 is 0.
            if (resultCode == 0) {
                // Command completed
                MainActivity.transferActive = false;
                activity.progressDialog.dismiss();
                // Logs the return code at error level under the MyLogs tag for every completed
                // command, success included.
                Log.e("MyLogs", "kod_vozvrata= " + kod_vozvrata);

                // A return code of 0 is success; the 50 ms delay only defers successRunnable on
                // uiHandler, after the dialog has already been dismissed.
                if (kod_vozvrata == 0) {
                    activity.uiHandler.postDelayed(activity.successRunnable, 50);
                } else if (kod_vozvrata == 11) {
                    // Each error branch writes the static resultMessage before posting
                    // errorRunnable; the post only queues the runnable, so the text is already set
                    // when it runs.
                    ServiceListActivity_B2.resultMessage = "Недоступно для данного протокола";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 7) {
                    ServiceListActivity_B2.resultMessage = "Необходимо подождать ";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 2) {
                    ServiceListActivity_B2.resultMessage = "Необходимо включить зажигание";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 4) {
                    ServiceListActivity_B2.resultMessage = "Необходимо включить зажигание и запустить двигатель";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 3) {
                    ServiceListActivity_B2.resultMessage = "Необходимо заглушить двигатель и включить зажигание";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 6) {
                    ServiceListActivity_B2.resultMessage = "Превышена температура ОЖ ";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 20) {
                    ServiceListActivity_B2.resultMessage = "Нет ответа от парктроника";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 19) {
                    ServiceListActivity_B2.resultMessage = "Не выполнены условия для выполнения команды";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 16) {
                    ServiceListActivity_B2.resultMessage = "Длительный процесс уже выполняется";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 10) {
                    ServiceListActivity_B2.resultMessage = "Недоступно для данного типа бака";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 9) {
                    ServiceListActivity_B2.resultMessage = "Недоступно для данного типа замка зажигания";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 22) {
                    ServiceListActivity_B2.resultMessage = "Нет ответа от доп системы";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 23) {
                    ServiceListActivity_B2.resultMessage = "Недоступно для данной доп системы";
                    activity.uiHandler.post(activity.errorRunnable);
                } else {
                    ServiceListActivity_B2.resultMessage = "Не выполнено";
                    activity.uiHandler.post(activity.errorRunnable);
                }
            } else {
                // Still waiting — send status poll
                MainActivity.transferActive = false;
                // Status requests stop once progress reaches 110, but ticks keep running. With no
                // new replies, the next tick sets responsePending and the one after fails the
                // command, unless the maximum is reached first.
                if (activity.progressDialog.getProgress() < 110) {
                    byte[] statusPkt = PacketBuilder.build(55);
                    activity.sendPacket(statusPkt);
                }
                // Queues the next tick 300 ms ahead on pollHandler, which keeps the polling loop
                // going.
                activity.pollHandler.sendEmptyMessageDelayed(0, 300);
            }
        } else {
            // No reply has arrived since the last tick. The first miss sets responsePending and
            // retries with another status request, and a second consecutive miss dismisses the
            // dialog as failed. Example: with a reply at tick 1 and none at ticks 2 and 3, tick 2
            // retries and tick 3 fails.
            if (!activity.responsePending) {
                activity.responsePending = true;
                MainActivity.transferActive = false;
                if (activity.progressDialog.getProgress() < 110) {
                    byte[] statusPkt = PacketBuilder.build(55);
                    activity.sendPacket(statusPkt);
                }
                activity.pollHandler.sendEmptyMessageDelayed(0, 300);
            } else {
                // transferActive is left alone here because this branch only runs when it is
                // already false.
                activity.progressDialog.dismiss();
                ServiceListActivity_B2.resultMessage = "Не выполнено";
                activity.uiHandler.post(activity.errorRunnable);
            }
        }
    }
}
