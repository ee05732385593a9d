package com.miberix;

import android.os.Handler;
import android.os.Message;

/**
 * Steps a progress dialog while polling a long-running command; each reply advances progress by
 * one, and reaching the dialog maximum ends with a failure message.
 */
class ProgressResultHandler extends Handler {
    private final ServiceListActivity_B1 activity;

    ProgressResultHandler(ServiceListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
            if (MainActivity.transferActive) {
                // A reply arrived, so the one allowed missed poll is available again.
                activity.retried = false;
                activity.progressDialog.incrementProgressBy(1);
                int statCode = MainActivity.receivedData[3];
                int pktCode = MainActivity.receivedData[4];
                // Status 0 means the operation finished; byte 4 then carries the result, where 0
                // is success and every other value maps to an error text.
                if (statCode == 0) {
                    MainActivity.transferActive = false;
                    activity.progressDialog.dismiss();
                    // On success the next step is started after 50 ms.
                    if (pktCode == 0)
                        activity.handler.postDelayed(activity.nextRunnable, 50);
                    else if (pktCode == 14) {
                        ServiceListActivity_B1.errorMessage = "Нет связи с ЭБУ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 11) {
                        ServiceListActivity_B1.errorMessage = "Недоступно для данного протокола";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 7) {
                        // The trailing space in this and the coolant text is part of the displayed
                        // message.
                        ServiceListActivity_B1.errorMessage = "Необходимо подождать ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 2) {
                        ServiceListActivity_B1.errorMessage = "Необходимо включить зажигание";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 4) {
                        ServiceListActivity_B1.errorMessage = "Необходимо включить зажигание и запустить двигатель";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 3) {
                        ServiceListActivity_B1.errorMessage = "Необходимо заглушить двигатель и включить зажигание";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 6) {
                        ServiceListActivity_B1.errorMessage = "Превышена температура ОЖ ";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 20) {
                        ServiceListActivity_B1.errorMessage = "Нет ответа от парктроника";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 19) {
                        ServiceListActivity_B1.errorMessage = "Не выполнены условия для выполнения команды";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 16) {
                        ServiceListActivity_B1.errorMessage = "Длительный процесс уже выполняется";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 10) {
                        ServiceListActivity_B1.errorMessage = "Недоступно для данного типа бака";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 9) {
                        ServiceListActivity_B1.errorMessage = "Недоступно для данного типа замка зажигания";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 22) {
                        ServiceListActivity_B1.errorMessage = "Нет ответа от доп системы";
                        activity.handler.post(activity.errorRunnable);
                    } else if (pktCode == 23) {
                        ServiceListActivity_B1.errorMessage = "Недоступно для данной доп системы";
                        activity.handler.post(activity.errorRunnable);
                    } else {
                        ServiceListActivity_B1.errorMessage = "Не выполнено";
                        activity.handler.post(activity.errorRunnable);
                    }
                } else {
                    // Still in progress: clear the flag so the next reply is recognised, then poll
                    // again.
                    MainActivity.transferActive = false;

                    // The follow-up 0x37 packet is sent only while progress is below 80; past that
                    // the handler just waits for further replies.
                    if (activity.progressDialog.getProgress() < 80) {
                        byte[] cmd = PacketBuilder.build(0x37);
                        activity.sendCommand(cmd);
                    }
                    // Re-arms this handler through pollHandler 300 ms later.
                    activity.pollHandler.sendEmptyMessageDelayed(0, 300);
                }
            } else {
                // A single missing reply is tolerated and retried; two in a row, with no reply in
                // between, end the operation.
                if (!activity.retried) {
                    activity.retried = true;
                    MainActivity.transferActive = false;

                    if (activity.progressDialog.getProgress() < 80) {
                        byte[] cmd = PacketBuilder.build(0x37);
                        activity.sendCommand(cmd);
                    }
                    activity.pollHandler.sendEmptyMessageDelayed(0, 300);
                } else {
                    activity.progressDialog.dismiss();
                    ServiceListActivity_B1.errorMessage = "Не выполнено";
                    activity.handler.post(activity.errorRunnable);
                }
            }
        } else {
            MainActivity.transferActive = false;
            activity.progressDialog.dismiss();
            ServiceListActivity_B1.errorMessage = "Не выполнено";
            activity.handler.post(activity.errorRunnable);
        }
    }
}
