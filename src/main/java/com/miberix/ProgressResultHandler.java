/*
 * Drives a progress dialog while a command result is awaited. Each message compares progress with
 * the dialog maximum; while transferActive is set, the reply is read and progress grows by one. A
 * zero in byte 3 ends the wait with either detailStartTask or an error text in emptyText followed
 * by detailRefreshTask. A nonzero status or a missing reply sends packet 0x37 while progress is
 * under 80, then asks resultHandler for another check 300 ms later.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressResultHandler extends Handler {
    private final ServiceListActivity_B1 activity;

    ProgressResultHandler(ServiceListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reaching the maximum ends in the final else as "not done". Only messages that find a
        // reply increment progress, so missed polls do not count toward it.
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // Any reply resets the missed-reply marker, so the give-up branch below needs two
                // polls in a row without a reply.
                activity.progressCancelled = false;
                activity.progressDialog.incrementProgressBy(1);
                // Only a 0 in byte 3 stops polling; byte 4 then selects the outcome.
                int statCode = MainActivity.receivedData[3];
                int pktCode = MainActivity.receivedData[4];
                if (statCode == 0) {
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();
                    // Result 0 is the only path that runs detailStartTask, 50 ms later. Every
                    // other code stores its message in the static emptyText and posts
                    // detailRefreshTask at once; unknown codes fall back to a generic "not done"
                    // text.
                    if (pktCode == 0)
                        activity.progressHandler.postDelayed(activity.detailStartTask, 50);
                    else if (pktCode == 14) {
                        ServiceListActivity_B1.emptyText = "Нет связи с ЭБУ";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 11) {
                        ServiceListActivity_B1.emptyText = "Недоступно для данного протокола";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 7) {
                        ServiceListActivity_B1.emptyText = "Необходимо подождать ";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 2) {
                        ServiceListActivity_B1.emptyText = "Необходимо включить зажигание";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 4) {
                        ServiceListActivity_B1.emptyText = "Необходимо включить зажигание и запустить двигатель";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 3) {
                        ServiceListActivity_B1.emptyText = "Необходимо заглушить двигатель и включить зажигание";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 6) {
                        ServiceListActivity_B1.emptyText = "Превышена температура ОЖ ";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 20) {
                        ServiceListActivity_B1.emptyText = "Нет ответа от парктроника";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 19) {
                        ServiceListActivity_B1.emptyText = "Не выполнены условия для выполнения команды";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 16) {
                        ServiceListActivity_B1.emptyText = "Длительный процесс уже выполняется";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 10) {
                        ServiceListActivity_B1.emptyText = "Недоступно для данного типа бака";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 9) {
                        ServiceListActivity_B1.emptyText = "Недоступно для данного типа замка зажигания";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 22) {
                        ServiceListActivity_B1.emptyText = "Нет ответа от доп системы";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else if (pktCode == 23) {
                        ServiceListActivity_B1.emptyText = "Недоступно для данной доп системы";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    } else {
                        ServiceListActivity_B1.emptyText = "Не выполнено";
                        activity.progressHandler.post(activity.detailRefreshTask);
                    }
                } else {
                    MainActivity.transferActive = false;

                    // Example with a maximum of 100: at progress 79 a nonzero status sends 0x37
                    // and polls again, while at progress 80 it only polls.
                    if (activity.progressDialog.getProgress() < 80) {
                        byte[] cmd = PacketBuilder.build(0x37);
                        activity.sendBroadcastData(cmd);
                    }
                    activity.resultHandler.sendEmptyMessageDelayed(0, 300);
                }
            } else {
                // On the first missed reply, mark it, clear the flag and poll again exactly as for
                // a nonzero status; a second consecutive miss falls to the else and gives up.
                if (!activity.progressCancelled) {
                    activity.progressCancelled = true;
                    MainActivity.transferActive = false;

                    if (activity.progressDialog.getProgress() < 80) {
                        byte[] cmd = PacketBuilder.build(0x37);
                        activity.sendBroadcastData(cmd);
                    }
                    activity.resultHandler.sendEmptyMessageDelayed(0, 300);
                } else {
                    activity.progressDialog.dismiss();
                    ServiceListActivity_B1.emptyText = "Не выполнено";
                    activity.progressHandler.post(activity.detailRefreshTask);
                }
            }
        } else {
            // Progress reached its maximum: clear the flag, close the dialog and report the
            // command as not done.
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B1.emptyText = "Не выполнено";
            activity.progressHandler.post(activity.detailRefreshTask);
        }
    }
}
