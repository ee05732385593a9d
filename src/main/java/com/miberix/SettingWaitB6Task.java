package com.miberix;

// class SettingWaitB6Task — проверяет флаг MainActivity.transferActive каждые 50 мс, до 10 итераций; при успехе снимает флаг и публикует через handler initialLoader
// при истечении времени ожидания публикует loadTask
class SettingWaitB6Task implements Runnable {
    final SettingListActivity_B6 settingActivity;
    SettingWaitB6Task(SettingListActivity_B6 settingActivity) {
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
            settingActivity.handler.post(settingActivity.initialLoader);
        } else {
            MainActivity.transferActive = false;
            // The flag is cleared on both paths, so the next request starts from false.
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
