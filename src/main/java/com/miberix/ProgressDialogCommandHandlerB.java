/*
 * Runs the same polling loop as ProgressDialogCommandHandler for a second command flow. Each tick
 * reads the shared MainActivity reply flag and buffer and resends a status request while byte 3 is
 * non-zero. Once byte 3 is 0, it maps byte 4 to successRunnableB or to an error text in
 * resultMessage. Both handlers change the same progressDialog, responsePending, uiHandler and
 * pollHandler on the activity.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for the second command progress dialog (status polling, its own set of error codes).
 */
class ProgressDialogCommandHandlerB extends Handler {
    final ServiceListActivity_B2 activity;

    ProgressDialogCommandHandlerB(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A full progress bar fails the command before any pending reply is examined.
        if (activity.progressDialog.getProgress() >= activity.progressDialog.getMax()) {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B2.resultMessage = "Не выполнено";
            activity.uiHandler.post(activity.errorRunnable);
            return;
        }
        if (MainActivity.transferActive) {
            // Any reply resets the one-miss grace used in the no-reply branch below.
            activity.responsePending = false;
            activity.progressDialog.incrementProgressBy(1);
            // Byte 3 gates completion; byte 4 is read every time but used as the return code only
            // when byte 3 is 0.
            int resultCode = MainActivity.receivedData[3];
            int kod_vozvrata = MainActivity.receivedData[4];
            if (resultCode == 0) {
                // Command completed
                MainActivity.transferActive = false;
                activity.progressDialog.dismiss();

                // Unlike the other progress handler, success posts successRunnableB and no return
                // code is logged.
                if (kod_vozvrata == 0) {
                    activity.uiHandler.postDelayed(activity.successRunnableB, 50);
                } else if (kod_vozvrata == 11) {
                    // resultMessage is assigned before errorRunnable is queued, so the text is set
                    // by the time the runnable runs.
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
                    ServiceListActivity_B2.resultMessage = "Команда выполняется только в режиме работы с доп системами";
                    activity.uiHandler.post(activity.errorRunnable);
                } else if (kod_vozvrata == 24) {
                    ServiceListActivity_B2.resultMessage = "Недоступно для данной доп системы";
                    activity.uiHandler.post(activity.errorRunnable);
                } else {
                    ServiceListActivity_B2.resultMessage = "Не выполнено";
                    activity.uiHandler.post(activity.errorRunnable);
                }
            } else {
                // Still waiting — send status poll
                MainActivity.transferActive = false;
                // No status request is sent once progress is 110 or more; the no-reply ticks that
                // follow then fail the command on the second one.
                if (activity.progressDialog.getProgress() < 110) {
                    byte[] statusPkt = PacketBuilder.build(55);
                    activity.sendPacket(statusPkt);
                }
                // Keeps the loop going by queueing the next tick 300 ms ahead on pollHandler.
                activity.pollHandler.sendEmptyMessageDelayed(0, 300);
            }
        } else {
            // On the first tick without a reply, the handler marks it and retries; a second
            // consecutive miss dismisses the dialog with the not-done text.
            if (!activity.responsePending) {
                activity.responsePending = true;
                MainActivity.transferActive = false;
                if (activity.progressDialog.getProgress() < 110) {
                    byte[] statusPkt = PacketBuilder.build(55);
                    activity.sendPacket(statusPkt);
                }
                activity.pollHandler.sendEmptyMessageDelayed(0, 300);
            } else {
                // transferActive is not cleared here because this branch only runs when it is
                // already false.
                activity.progressDialog.dismiss();
                ServiceListActivity_B2.resultMessage = "Не выполнено";
                activity.uiHandler.post(activity.errorRunnable);
            }
        }
    }
}
