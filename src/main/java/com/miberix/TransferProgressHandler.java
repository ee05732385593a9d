/*
 * Polls a long-running command for ServiceListActivity_TO, one tick per message on pollHandler. On
 * a reply it advances the progress dialog and reads status byte 3. Zero ends the run, and detail
 * byte 4 chooses between posting pollRunnable after 50 ms and storing a message in resultMessage
 * for showResultRunnable. Nonzero resends the request built from 55 and ticks again in 300 ms. A
 * tick without a reply gets one retry. A second miss, or the dialog reaching its max, closes the
 * dialog with the generic not-done message.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class TransferProgressHandler extends Handler {
    final ServiceListActivity_TO activity;

    TransferProgressHandler(ServiceListActivity_TO activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only replies increment progress, so the max bounds how many busy replies are accepted.
        // Missed ticks are bounded by retried instead.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // retried marks one missed tick. Clearing it here means only consecutive misses
                // count.
                activity.retried = false;
                activity.progressDialog.incrementProgressBy(1);
                // Byte 3 is treated as the finished flag (0), and byte 4 as the result detail.
                int errorCode = MainActivity.receivedData[3];
                int errorDetail = MainActivity.receivedData[4];
                if (errorCode == 0) {
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();
                    if (errorDetail == 0) {
                        // Detail 0 is the success path: the dialog is already closed, pollRunnable
                        // runs 50 ms later, and no message is stored.
                        activity.uiHandler.postDelayed(activity.pollRunnable, 50L);
                    } else if (errorDetail == 14) {
                        ServiceListActivity_TO.resultMessage = "Нет связи с ЭБУ";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 11) {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данного протокола";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 7) {
                        ServiceListActivity_TO.resultMessage = "Необходимо подождать ";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 2) {
                        ServiceListActivity_TO.resultMessage = "Необходимо включить зажигание";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 4) {
                        ServiceListActivity_TO.resultMessage = "Необходимо включить зажигание и запустить двигатель";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 3) {
                        ServiceListActivity_TO.resultMessage = "Необходимо заглушить двигатель и включить зажигание";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 6) {
                        ServiceListActivity_TO.resultMessage = "Превышена температура ОЖ ";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 20) {
                        ServiceListActivity_TO.resultMessage = "Нет ответа от парктроника";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 19) {
                        ServiceListActivity_TO.resultMessage = "Не выполнены условия для выполнения команды";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 16) {
                        ServiceListActivity_TO.resultMessage = "Длительный процесс уже выполняется";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 10) {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данного типа бака";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 9) {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данного типа замка зажигания";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 22) {
                        ServiceListActivity_TO.resultMessage = "Нет ответа от доп системы";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else if (errorDetail == 23) {
                        ServiceListActivity_TO.resultMessage = "Недоступно для данной доп системы";
                        activity.uiHandler.post(activity.showResultRunnable);
                    } else {
                        // Unlisted detail codes fall back to the generic message.
                        ServiceListActivity_TO.resultMessage = "Не выполнено";
                        activity.uiHandler.post(activity.showResultRunnable);
                    }
                } else {
                    // On a busy reply, the flag is cleared so the next tick waits for a new reply.
                    MainActivity.transferActive = false;
                    // Requests are resent only below progress 80. For example, at 79 a request
                    // goes out, and from 80 up to the max the ticks just wait.
                    if (activity.progressDialog.getProgress() < 80) {
                        byte[] requestPacket = PacketBuilder.build(55);
                        activity.sendPacket(requestPacket);
                    }
                    activity.pollHandler.sendEmptyMessageDelayed(0, 300L);
                }
            } else if (!activity.retried) {
                // On the first miss, set the flag and poll once more.
                activity.retried = true;
                MainActivity.transferActive = false;
                if (activity.progressDialog.getProgress() < 80) {
                    byte[] requestPacket = PacketBuilder.build(55);
                    activity.sendPacket(requestPacket);
                }
                activity.pollHandler.sendEmptyMessageDelayed(0, 300L);
            } else {
                // On the second miss in a row, stop and show the generic message.
                activity.progressDialog.dismiss();
                ServiceListActivity_TO.resultMessage = "Не выполнено";
                activity.uiHandler.post(activity.showResultRunnable);
            }
        } else {
            // The dialog has reached its max, so the run ends without scheduling another tick.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_TO.resultMessage = "Не выполнено";
            activity.uiHandler.post(activity.showResultRunnable);
        }
    }
}
