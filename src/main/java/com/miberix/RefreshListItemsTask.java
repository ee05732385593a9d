package com.miberix;

// Переносит строки из ответа на пакет 20 (MainActivity.receivedData) в список items и
// обновляет строки экрана
class RefreshListItemsTask implements Runnable {
    final SettingListActivity_B2 settingActivity;
    RefreshListItemsTask(SettingListActivity_B2 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        settingActivity.parseBuffers();
        MainActivity.transferActive = false;
        settingActivity.handler.post(settingActivity.clearTask2);
    }
}
