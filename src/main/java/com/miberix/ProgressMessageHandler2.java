/*
 * Runs a polling loop behind a progress dialog while a command runs on the device. When a response
 * is present (MainActivity.transferActive true), each message moves the dialog on by one step and
 * reads a status from receivedData[3] and an error code from receivedData[4]. A zero status ends
 * the loop: error code 0 schedules successRunnable, and every other code stores a user message in
 * resultMessage and posts errorRunnable. A non-zero status, or a single missing response, sends
 * PacketBuilder.build(55) while progress is below 110 and re-arms pollHandler after 300 ms. A
 * second missing response in a row, or reaching the dialog maximum, ends with the generic failure
 * message.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler2 extends Handler
{
    final ServiceListActivity_B2 activity;

    ProgressMessageHandler2(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        // Progress grows only on ticks that have a response; once it reaches the dialog maximum,
        // the outer else below abandons the operation.
        if (this.activity.progressDialog.getProgress() < this.activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // A response clears responsePending, so the one-miss grace below applies afresh
                // after each answer.
                this.activity.responsePending = false;
                this.activity.progressDialog.incrementProgressBy(1);
                final int status = MainActivity.receivedData[3];
                final int errorCode = MainActivity.receivedData[4];
                if (status == 0) {
                    MainActivity.transferActive = false;
                    this.activity.progressDialog.dismiss();
                    if (errorCode == 0) {
                        // Success is posted after a 50 ms delay, while every failure message is
                        // posted at once.
                        this.activity.uiHandler.postDelayed(this.activity.successRunnable, 50L);
                    }
                    else if (errorCode == 11) {
                        ServiceListActivity_B2.resultMessage = "Недоступно для данного протокола";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 7) {
                        ServiceListActivity_B2.resultMessage = "Необходимо подождать ";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 2) {
                        ServiceListActivity_B2.resultMessage = "Необходимо включить зажигание";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 4) {
                        ServiceListActivity_B2.resultMessage = "Необходимо включить зажигание и запустить двигатель";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 3) {
                        ServiceListActivity_B2.resultMessage = "Необходимо заглушить двигатель и включить зажигание";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 6) {
                        ServiceListActivity_B2.resultMessage = "Превышена температура ОЖ ";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 20) {
                        ServiceListActivity_B2.resultMessage = "Нет ответа от парктроника";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 19) {
                        ServiceListActivity_B2.resultMessage = "Не выполнены условия для выполнения команды";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 16) {
                        ServiceListActivity_B2.resultMessage = "Длительный процесс уже выполняется";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 10) {
                        ServiceListActivity_B2.resultMessage = "Недоступно для данного типа бака";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 9) {
                        ServiceListActivity_B2.resultMessage = "Недоступно для данного типа замка зажигания";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 22) {
                        ServiceListActivity_B2.resultMessage = "Нет ответа от доп системы";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 23) {
                        ServiceListActivity_B2.resultMessage = "Команда выполняется только в режиме работы с доп системами";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else if (errorCode == 24) {
                        ServiceListActivity_B2.resultMessage = "Недоступно для данной доп системы";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                    else {
                        ServiceListActivity_B2.resultMessage = "Не выполнено";
                        this.activity.uiHandler.post(this.activity.errorRunnable);
                    }
                }
                else {
                    MainActivity.transferActive = false;
                    // At progress 110 or more the packet is no longer sent, but the poll is still
                    // re-armed.
                    if (this.activity.progressDialog.getProgress() < 110) {
                        final byte[] packet = PacketBuilder.build(55);
                        this.activity.sendPacket(packet);
                    }
                    // transferActive was cleared just above, so the next tick sees true only if it
                    // is set again in the meantime.
                    this.activity.pollHandler.sendEmptyMessageDelayed(0, 300L);
                }
            }
            else {
                // no answer yet: poll once more before giving up
                if (!this.activity.responsePending) {
                    // responsePending records that this tick had no response. Only a response
                    // resets it, so two misses in a row reach the failure path below.
                    this.activity.responsePending = true;
                    MainActivity.transferActive = false;
                    if (this.activity.progressDialog.getProgress() < 110) {
                        final byte[] packet = PacketBuilder.build(55);
                        this.activity.sendPacket(packet);
                    }
                    this.activity.pollHandler.sendEmptyMessageDelayed(0, 300L);
                    return;
                }
                // Second miss in a row: transferActive is already false on this branch, so only
                // the dialog and the message need handling.
                this.activity.progressDialog.dismiss();
                ServiceListActivity_B2.resultMessage = "Не выполнено";
                this.activity.uiHandler.post(this.activity.errorRunnable);
            }
        }
        else {
            // Maximum progress reached: the operation gives up even if a response is waiting.
            MainActivity.transferActive = false;
            this.activity.progressDialog.dismiss();
            ServiceListActivity_B2.resultMessage = "Не выполнено";
            this.activity.uiHandler.post(this.activity.errorRunnable);
        }
    }
}
