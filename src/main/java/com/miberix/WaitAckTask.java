package com.miberix;

// class WaitAckTask — ждёт ответ (MainActivity.transferActive) каждые 50 мс, до 10 итераций; при успехе снимает флаг и публикует updater через handler; при истечении времени публикует loadTask
class WaitAckTask implements Runnable {
    final SettingListActivity_B3 settingActivity;
    WaitAckTask(SettingListActivity_B3 settingActivity) {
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
            settingActivity.handler.post(settingActivity.updater);
        } else {
            MainActivity.transferActive = false;
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
