package com.miberix;

// class SettingWaitB7Task — проверяет флаг MainActivity.transferActive каждые 50 мс, до 10 итераций; при успехе снимает флаг и публикует worker через handler; при истечении времени ожидания публикует loadTask
class SettingWaitB7Task implements Runnable {
    final SettingListActivity_B7 settingActivity;
    SettingWaitB7Task(SettingListActivity_B7 settingActivity) {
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
            settingActivity.handler.post(settingActivity.worker);
        } else {
            MainActivity.transferActive = false;
            // The flag is cleared on timeout as well, so a late reply is not counted.
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
