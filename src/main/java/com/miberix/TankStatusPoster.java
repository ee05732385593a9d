/*
 * Waits on a background thread, up to about 750 ms, for the device's reply to a tank command, then
 * chooses what the activity's handler runs next. A status above 1 with a known message stores it
 * in SettingListActivity_B0_tank.defaultText, not the B0 field used by the B1 classes, and posts
 * clearTask. An unknown error code, or no reply, posts loadTask. Otherwise saveTask is posted.
 * transferActive is cleared on each path.
 */
package com.miberix;

class TankStatusPoster implements Runnable {

    final SettingListActivity_B0_tank activity;

    TankStatusPoster(SettingListActivity_B0_tank activity) {
        this.activity = activity;
    }

    public void run() {
        int i = 0;

        // wait up to 15 x 50 ms for the device to answer
        do {
            // The flag is checked after each 50 ms sleep, so a reply ends the wait at the next
            // check, and silence ends it after 15 sleeps.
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
            // When byte 2 equals 11, the error handling is skipped and saveTask runs whatever byte
            // 3 holds; a status of 0 or 1 leads there too.
            if ((MainActivity.receivedData[3] > 1) && (MainActivity.receivedData[2] != 11)) {
                // Codes 17 and 18, which the B1 error handling does not cover, have messages here.
                if (MainActivity.receivedData[3] == 11) {
                    SettingListActivity_B0_tank.defaultText = "Недоступно для данного протокола";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 17) {
                    SettingListActivity_B0_tank.defaultText = "Параметр слишком мал";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 18) {
                    SettingListActivity_B0_tank.defaultText = "Параметр слишком велик ";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 5) {
                    SettingListActivity_B0_tank.defaultText = "Необходимо выключить зажигание ";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 6) {
                    SettingListActivity_B0_tank.defaultText = "Превышена температура ОЖ";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 7) {
                    SettingListActivity_B0_tank.defaultText = "Необходимо подождать ";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 2) {
                    SettingListActivity_B0_tank.defaultText = "Необходимо включить зажигание";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 3) {
                    SettingListActivity_B0_tank.defaultText = "Необходимо заглушить двигатель и включить зажигание";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 4) {
                    SettingListActivity_B0_tank.defaultText = "Необходимо включить зажигание и запустить двигатель";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 20) {
                    SettingListActivity_B0_tank.defaultText = "Нет ответа от парктроника";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 19) {
                    SettingListActivity_B0_tank.defaultText = "Не выполнены условия для выполнения команды";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 16) {
                    SettingListActivity_B0_tank.defaultText = "Длительный процесс уже выполняется";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 10) {
                    SettingListActivity_B0_tank.defaultText = "Недоступно для данного типа бака";
                    this.activity.handler.post(this.activity.clearTask);
                } else if (MainActivity.receivedData[3] == 9) {
                    SettingListActivity_B0_tank.defaultText = "Недоступно для данного типа замка зажигания";
                    this.activity.handler.post(this.activity.clearTask);
                }
                else {
                    // Codes above 1 with no message, such as 8 or 12 to 15, post loadTask rather
                    // than clearTask.
                    this.activity.handler.post(this.activity.loadTask);
                }

            } else {
                this.activity.handler.post(this.activity.saveTask);
            }

        } else {
            // With no reply in time, the flag is still cleared and loadTask is posted, the same
            // step taken for an unknown error code.
            MainActivity.transferActive = false;
            this.activity.handler.post(this.activity.loadTask);
        }
    }
}
