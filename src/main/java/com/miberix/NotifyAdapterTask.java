package com.miberix;

// Перерисовка строк списка настроек
class NotifyAdapterTask implements Runnable {
    final SettingListActivity_B2 settingActivity;
    NotifyAdapterTask(SettingListActivity_B2 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        if (settingActivity.adapter != null) {
            settingActivity.adapter.notifyDataSetChanged();
        }
    }
}
