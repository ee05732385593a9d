/*
 * Waits on a background thread for the device's reply to a command and turns its status byte into
 * the next step posted to the activity's handler13. Status 0 or 1 posts pollRunnable. A status
 * above 1 with a known message stores that message in SettingListActivity_B0.defaultText and posts
 * waitRunnable. Any other status, or no reply within about 750 ms, posts loadTask. transferActive
 * is cleared on every path, so a later wait starts from false.
 */
package com.miberix;

class ErrorMessageRunnable implements Runnable {

    final SettingListActivity_B1 activity;

    ErrorMessageRunnable(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        int i = 0;

        // wait up to 15 x 50 ms for the device to answer
        do {
            // The flag is checked only after each sleep, so the wait lasts at least 50 ms and ends
            // at the first check after a reply is flagged.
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
            // Byte 3 is the reply status: 0 and 1 skip the error messages and go to pollRunnable,
            // while values above 1 are looked up below.
            if (MainActivity.receivedData[3] > 1) {
                if (MainActivity.receivedData[3] == 2) {
                    // Each known code stores defaultText first, because waitRunnable reads that
                    // static field when it runs.
                    SettingListActivity_B0.defaultText = "Необходимо включить зажигание";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 3) {
                    SettingListActivity_B0.defaultText = "Необходимо заглушить двигатель и включить зажигание";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 4) {
                    SettingListActivity_B0.defaultText = "Необходимо включить зажигание и запустить двигатель";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 5) {
                    SettingListActivity_B0.defaultText = "Необходимо выключить зажигание ";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 6) {
                    SettingListActivity_B0.defaultText = "Превышена температура ОЖ";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 7) {
                    SettingListActivity_B0.defaultText = "Необходимо подождать ";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 9) {
                    SettingListActivity_B0.defaultText = "Недоступно для данного типа замка зажигания";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 10) {
                    SettingListActivity_B0.defaultText = "Недоступно для данного типа бака";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 11) {
                    SettingListActivity_B0.defaultText = "Недоступно для данного протокола";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 16) {
                    SettingListActivity_B0.defaultText = "Длительный процесс уже выполняется";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 19) {
                    SettingListActivity_B0.defaultText = "Не выполнены условия для выполнения команды";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else if (MainActivity.receivedData[3] == 20) {
                    SettingListActivity_B0.defaultText = "Нет ответа от парктроника";
                    this.activity.handler13.post(this.activity.waitRunnable);
                } else {

                    // Codes above 1 that have no message here, such as 8, 12 to 15, 17 or 18, fall
                    // back to loadTask.
                    this.activity.handler13.post(this.activity.loadTask);
                }
            } else {
                this.activity.handler13.post(this.activity.pollRunnable);
            }
        } else {
            MainActivity.transferActive = false;
            this.activity.handler13.post(this.activity.loadTask);
        }
    }
}
