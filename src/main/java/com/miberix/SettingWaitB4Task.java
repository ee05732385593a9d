/*
 * Polls the shared MainActivity.transferActive flag on a background thread and hands the outcome
 * back through the activity's handler.
 */
package com.miberix;

// class SettingWaitB4Task — ждёт флага MainActivity.transferActive до 10 попыток с интервалом 50 мс, затем публикует updateRunnable (ответ получен) или loadTask (тайм-аут)
class SettingWaitB4Task implements Runnable {
    final SettingListActivity_B4 settingActivity;
    SettingWaitB4Task(SettingListActivity_B4 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        int iterations = 0;
        // The flag is checked after each 50 ms sleep, so even a flag that is already set waits one
        // sleep. Ten misses end the wait after about 500 ms.
        do {
            iterations++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // If the thread is interrupted, it returns without posting either task.
                return;
            }
        } while (((!MainActivity.transferActive) && (iterations < 10)));
        if (MainActivity.transferActive) {
            MainActivity.transferActive = false;
            settingActivity.handler.post(settingActivity.updateRunnable);
        } else {
            MainActivity.transferActive = false;
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
