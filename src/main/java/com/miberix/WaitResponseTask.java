package com.miberix;

// После нажатия строки (пакет pollDelays[строка]) ждёт флага MainActivity.transferActive до 20
// попыток по 50 мс; ответ -> UpdateStateTask (refreshTask), тайм-аут -> окно "нет ответа" (loadTask)
class WaitResponseTask implements Runnable {
    final SettingListActivity_B2 settingActivity;
    WaitResponseTask(SettingListActivity_B2 settingActivity) {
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
        } while (((!MainActivity.transferActive) && (iterations < 20)));
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            settingActivity.handler.post(settingActivity.refreshTask);
        } else {
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
