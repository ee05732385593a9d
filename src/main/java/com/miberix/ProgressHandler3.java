/*
 * Drives a progress dialog for a long device operation, where each message handled is one tick
 * that checks the shared transferActive flag and the reply in MainActivity.receivedData. While
 * byte 3 of the reply is nonzero, the command built from code 55 is resent and an empty message is
 * queued on timeoutHandler 300 ms later. Byte 3 equal to 0 ends the operation, and byte 4 picks
 * the outcome. A missed reply is retried once; two misses in a row, or a full progress bar, close
 * the dialog and post loadTask.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressHandler3 extends Handler {

    final SettingListActivity_B1 activity;

    ProgressHandler3(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void handleMessage(Message paramMessage) {
        // Once progress reaches the maximum without a finished status the process is treated as
        // failed.
        if (this.activity.progressDialog.getProgress() < this.activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // Any reply resets aborted, so only two consecutive missed replies end the wait.
                this.activity.aborted = false;
                this.activity.progressDialog.incrementProgressBy(1);
                int i = MainActivity.receivedData[3];
                int j = MainActivity.receivedData[4];


                // Byte 3 equal to 0 ends the operation. Byte 4 is then 0 for success, or an error
                // code that has a message below.
                if (i == 0) {
                    MainActivity.transferActive = false;
                    this.activity.progressDialog.dismiss();
                    if (j == 0) {
                        this.activity.showResultMessage();
                    } else if (j == 11) {
                        // Each known result code sets defaultText before waitRunnable is posted.
                        SettingListActivity_B0.defaultText = "Недоступно для данного протокола";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 7) {
                        SettingListActivity_B0.defaultText = "Необходимо подождать ";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 2) {
                        SettingListActivity_B0.defaultText = "Необходимо включить зажигание";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 4) {
                        SettingListActivity_B0.defaultText = "Необходимо включить зажигание и запустить двигатель";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 20) {
                        SettingListActivity_B0.defaultText = "Нет ответа от парктроника";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 19) {
                        SettingListActivity_B0.defaultText = "Не выполнены условия для выполнения команды";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 16) {
                        SettingListActivity_B0.defaultText = "Длительный процесс уже выполняется";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 10) {
                        SettingListActivity_B0.defaultText = "Недоступно для данного типа бака";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    } else if (j == 9) {
                        SettingListActivity_B0.defaultText = "Недоступно для данного типа замка зажигания";
                        this.activity.handler13.post(this.activity.waitRunnable);
                    }

                    else {
                        // Result codes with no message here, such as 3 or 5, post loadTask
                        // instead.
                        this.activity.handler13.post(this.activity.loadTask);
                    }
                } else {
                    MainActivity.transferActive = false;
                    // Beyond 110 ticks no new request is sent, but replies are still checked until
                    // the dialog's maximum is reached.
                    if (this.activity.progressDialog.getProgress() < 110) {
                        byte[] packet = PacketBuilder.build(55);
                        this.activity.broadcastResult(packet);
                    }

                    // Queues an empty message on timeoutHandler 300 ms from now, the same delay
                    // used after a missed reply.
                    this.activity.timeoutHandler.sendEmptyMessageDelayed(0, 300L);
                }
            } else if (!this.activity.aborted) {
                // first missed answer: retry once before giving up
                this.activity.aborted = true;
                MainActivity.transferActive = false;
                if (this.activity.progressDialog.getProgress() < 110) {
                    byte[] packet = PacketBuilder.build(55);

                    this.activity.broadcastResult(packet);
                }

                this.activity.timeoutHandler.sendEmptyMessageDelayed(0, 300L);
            } else {
                // This is the second consecutive tick without a reply, so the dialog is closed and
                // loadTask is posted.
                this.activity.progressDialog.dismiss();
                this.activity.handler13.post(this.activity.loadTask);
            }
        } else {
            MainActivity.transferActive = false;
            this.activity.progressDialog.dismiss();
            this.activity.handler13.post(this.activity.loadTask);
        }
    }
}
