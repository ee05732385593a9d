package com.miberix;

// class SettingWaitB5Task — ждёт флага MainActivity.transferActive до 10 попыток с интервалом 50 мс; при ответе сбрасывает флаг и публикует refreshTask11, при тайм-ауте — loadTask
class SettingWaitB5Task implements Runnable {
    final SettingListActivity_B5 settingActivity;
    SettingWaitB5Task(SettingListActivity_B5 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        int iterations = 0;
        do {
            iterations++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (((!MainActivity.transferActive) && (iterations < 10)));
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            settingActivity.handler.post(settingActivity.refreshTask11);
        } else {
            MainActivity.transferActive = false;
            // The flag is cleared on timeout as well, so a late reply is ignored.
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
