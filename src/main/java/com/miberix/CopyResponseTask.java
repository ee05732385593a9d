package com.miberix;

// Ждёт ответа на запрос списка (requestData, пакет 20): до 20 попыток по 50 мс, пока приёмник
// TaskBroadcastReceiver2 не отметит ответ (state 1); затем разбор в RefreshListItemsTask, иначе
// окно "нет ответа" (loadTask)
class CopyResponseTask implements Runnable {
    final SettingListActivity_B2 settingActivity;
    CopyResponseTask(SettingListActivity_B2 settingActivity) {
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
        } while ((SettingListActivity_B2.state == 0) && (iterations < 20));
        if (SettingListActivity_B2.state == 1) {
            settingActivity.handler.post(settingActivity.pollTask);
        } else {
            settingActivity.handler.post(settingActivity.loadTask);
        }
    }
}
