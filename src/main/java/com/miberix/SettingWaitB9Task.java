package com.miberix;

// class SettingWaitB9Task — проверяет флаг MainActivity.transferActive до 10 итераций с паузой 50 мс; при ответе сбрасывает флаг и публикует через handler updateTask, при истечении времени ожидания — failRunnable
class SettingWaitB9Task implements Runnable {
    final SettingListActivity_B9 settingActivity;
    SettingWaitB9Task(SettingListActivity_B9 settingActivity) {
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
            settingActivity.handler.post(settingActivity.updateTask);
        } else {
            MainActivity.transferActive = false;
            // The flag is cleared on both paths, so the next wait starts clean.
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
