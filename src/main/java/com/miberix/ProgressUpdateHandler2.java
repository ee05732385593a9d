package com.miberix;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the parktronic programming progress dialog: each message checks the last reply to
 * command 55, advances the bar and schedules the next check 300 ms later.
 */
class ProgressUpdateHandler2 extends Handler {

    final SettingListActivity_B10 activity;

    ProgressUpdateHandler2(SettingListActivity_B10 activity) {
        this.activity = activity;
    }

    public void handleMessage(Message paramMessage) {
        if (this.activity.progressDialog.getProgress() < this.activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                this.activity.stopped = false;
                this.activity.progressDialog.incrementProgressBy(1);
                int i = MainActivity.receivedData[3];
                int j = MainActivity.receivedData[4];

                // byte 3 == 0: the process has ended, byte 4 holds its result (0 = success)
                if (i == 0) {
                    MainActivity.transferActive = false;
                    this.activity.progressDialog.dismiss();
                    if (j == 0) {
                        this.activity.showProgrammedMessage();
                    } else if (j == 2) {
                        SettingListActivity_B0.defaultText = "Необходимо включить зажигание";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else if (j == 4) {
                        SettingListActivity_B0.defaultText = "Необходимо включить зажигание и запустить двигатель";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else if (j == 7) {
                        SettingListActivity_B0.defaultText = "Необходимо подождать ";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else if (j == 11) {
                        SettingListActivity_B0.defaultText = "Недоступно для данного протокола";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else if (j == 16) {
                        SettingListActivity_B0.defaultText = "Длительный процесс уже выполняется";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else if (j == 19) {
                        SettingListActivity_B0.defaultText = "Не выполнены условия для выполнения команды";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else if (j == 20) {
                        SettingListActivity_B0.defaultText = "Нет ответа от парктроника";
                        this.activity.mainHandler.post(this.activity.clearTask);
                    } else {
                        this.activity.mainHandler.post(this.activity.loadTask);
                    }
                } else {
                    MainActivity.transferActive = false;
                    if (this.activity.progressDialog.getProgress() < 110) {
                        byte[] packet = PacketBuilder.build(55);
                        this.activity.broadcastResult(packet);
                    }

                    this.activity.progressHandler.sendEmptyMessageDelayed(0, 300L);
                }
            } else if (!this.activity.stopped) {
                // first missed answer: ask once more
                this.activity.stopped = true;
                MainActivity.transferActive = false;
                if (this.activity.progressDialog.getProgress() < 110) {
                    byte[] packet = PacketBuilder.build(55);
                    this.activity.broadcastResult(packet);
                }

                this.activity.progressHandler.sendEmptyMessageDelayed(0, 300L);
            } else {
                // second missed answer in a row: failure
                this.activity.progressDialog.dismiss();
                this.activity.mainHandler.post(this.activity.loadTask);
            }
        } else {
            MainActivity.transferActive = false;
            this.activity.progressDialog.dismiss();
            this.activity.showProgrammedMessage();
        }
    }
}
