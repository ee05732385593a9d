package com.miberix;

// Ответ на нажатие строки получен: строки ответа разбираются в items, для вариантов реализации
// (строки 2 и далее) сохраняются в Protocols_var, затем открывается список выбора
class UpdateStateTask implements Runnable {
    final SettingListActivity_B2 settingActivity;
    UpdateStateTask(SettingListActivity_B2 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void run() {
        SettingListActivity_B2.items.clear();
        settingActivity.parseBuffers();
        if (settingActivity.numberPosition > 1 && SettingListActivity_B2.items.size() > 0) {
            settingActivity.saveProtocol(SettingListActivity_B2.items, -1);
        }
        settingActivity.reloadList(-1);
    }
}
