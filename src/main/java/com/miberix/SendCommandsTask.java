package com.miberix;

// Запускается после очистки списка (onDataCleared): заново запрашивает у блока список (пакет 20)
class SendCommandsTask implements Runnable {
    final SettingListActivity_B2 settingActivity;
    SendCommandsTask(SettingListActivity_B2 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        settingActivity.requestData();
    }
}
