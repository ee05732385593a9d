package com.miberix;

/**
 * Waits for the acknowledgement of a parktronic programming command (rows 17 and 18), then starts
 * the progress polling (valueUpdater), shows the error text for the status code, or reports a
 * failure.
 */
class ErrorStatusPollTask implements Runnable {

    final SettingListActivity_B10 activity;

    ErrorStatusPollTask(SettingListActivity_B10 activity) {
        this.activity = activity;
    }

    public void run() {
        int i = 0;

        // wait up to 15 x 50 ms for the device to answer
        do {
            ++i;

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (!MainActivity.transferActive && i < 15);

        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            if (MainActivity.receivedData[3] > 1) {
                if (MainActivity.receivedData[3] == 2) {
                    SettingListActivity_B0.defaultText = "Необходимо включить зажигание";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 3) {
                    SettingListActivity_B0.defaultText = "Необходимо заглушить двигатель и включить зажигание";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 4) {
                    SettingListActivity_B0.defaultText = "Необходимо включить зажигание и запустить двигатель";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 5) {
                    SettingListActivity_B0.defaultText = "Необходимо выключить зажигание ";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 7) {
                    SettingListActivity_B0.defaultText = "Необходимо подождать ";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 11) {
                    SettingListActivity_B0.defaultText = "Недоступно для данного протокола";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 16) {
                    SettingListActivity_B0.defaultText = "Длительный процесс уже выполняется";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 19) {
                    SettingListActivity_B0.defaultText = "Не выполнены условия для выполнения команды";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 20) {
                    SettingListActivity_B0.defaultText = "Нет ответа от парктроника";
                    this.activity.mainHandler.post(this.activity.clearTask);
                } else {
                    this.activity.mainHandler.post(this.activity.loadTask);
                }
            } else {
                // accepted: the process runs, its progress is polled with command 55
                this.activity.mainHandler.post(this.activity.valueUpdater);
            }
        } else {
            MainActivity.transferActive = false;
            this.activity.mainHandler.post(this.activity.loadTask);
        }
    }
}
