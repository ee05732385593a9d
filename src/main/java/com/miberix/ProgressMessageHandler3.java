/*
 * Drives a polled long-running command for ServiceListActivity_B7, one tick per message. A tick
 * that finds a reply advances the progress dialog and reads status byte 3. Zero means finished:
 * byte 4 then picks between posting hideTask and storing a message for clearTask to show. Nonzero
 * means busy: the handler resends the packet built from 55 and schedules the next tick 300 ms
 * later on progressHandler. A tick with no reply retries once. A second miss in a row, or progress
 * reaching the dialog's max, ends the run as not done.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler3 extends Handler {
    final ServiceListActivity_B7 activity;

    ProgressMessageHandler3(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Progress only moves when a reply arrives, so the max caps the number of busy replies,
        // not the elapsed time.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // A reply resets the missed-tick flag, so only two misses in a row end the run.
                activity.progressActive = false;
                activity.progressDialog.incrementProgressBy(1);
                int errorCode = MainActivity.receivedData[3];
                int errorDetail = MainActivity.receivedData[4];
                if (errorCode == 0) {
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();
                    if (errorDetail == 0) {
                        // Detail 0 is the only success path. It skips clearTask, and resultMessage
                        // stays unchanged.
                        activity.baseHandler.postDelayed(activity.hideTask, 50L);
                    } else if (errorDetail == 11) {
                        ServiceListActivity_B7.resultMessage = "Недоступно для данного протокола";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 7) {
                        ServiceListActivity_B7.resultMessage = "Необходимо подождать ";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 2) {
                        ServiceListActivity_B7.resultMessage = "Необходимо включить зажигание";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 4) {
                        ServiceListActivity_B7.resultMessage = "Необходимо включить зажигание и запустить двигатель";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 20) {
                        ServiceListActivity_B7.resultMessage = "Нет ответа от парктроника";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 19) {
                        ServiceListActivity_B7.resultMessage = "Не выполнены условия для выполнения команды";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 16) {
                        ServiceListActivity_B7.resultMessage = "Длительный процесс уже выполняется";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 10) {
                        ServiceListActivity_B7.resultMessage = "Недоступно для данного типа бака";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 9) {
                        ServiceListActivity_B7.resultMessage = "Недоступно для данного типа замка зажигания";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 22) {
                        ServiceListActivity_B7.resultMessage = "Нет ответа от доп системы";
                        activity.baseHandler.post(activity.clearTask);
                    } else if (errorDetail == 23) {
                        ServiceListActivity_B7.resultMessage = "Недоступно для данной доп системы";
                        activity.baseHandler.post(activity.clearTask);
                    } else {
                        // Any detail code not listed falls back to the generic not-done message.
                        ServiceListActivity_B7.resultMessage = "Не выполнено";
                        activity.baseHandler.post(activity.clearTask);
                    }
                } else {
                    // The flag is cleared before resending, so the next tick counts as answered
                    // only if a new reply sets it again.
                    MainActivity.transferActive = false;
                    // From progress 110 on, ticks continue every 300 ms without resending. For
                    // example, at 109 a packet goes out, and at 110 none does.
                    if (activity.progressDialog.getProgress() < 110) {
                        byte[] requestPacket = PacketBuilder.build(55);
                        activity.sendCommand(requestPacket);
                    }
                    activity.progressHandler.sendEmptyMessageDelayed(0, 300L);
                }
            } else if (!activity.progressActive) {
                // On the first miss, mark it and poll again instead of failing at once.
                activity.progressActive = true;
                MainActivity.transferActive = false;
                if (activity.progressDialog.getProgress() < 110) {
                    byte[] requestPacket = PacketBuilder.build(55);
                    activity.sendCommand(requestPacket);
                }
                activity.progressHandler.sendEmptyMessageDelayed(0, 300L);
            } else {
                // On the second miss in a row, the dialog closes and clearTask shows the generic
                // message.
                activity.progressDialog.dismiss();
                ServiceListActivity_B7.resultMessage = "Не выполнено";
                activity.baseHandler.post(activity.clearTask);
            }
        } else {
            // Progress is at or above the max, so the run stops without scheduling further ticks.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B7.resultMessage = "Не выполнено";
            activity.baseHandler.post(activity.clearTask);
        }
    }
}
