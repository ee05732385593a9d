package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Отмечает приход ответа (задача 2) на запрос списка requestData: state 0 -> 1
class TaskBroadcastReceiver2 extends BroadcastReceiver {
    final SettingListActivity_B2 settingActivity;
    TaskBroadcastReceiver2(SettingListActivity_B2 settingActivity) {
        this.settingActivity = settingActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        int task = intent.getIntExtra("broadcast_task", 0);
        if (task == 2 && SettingListActivity_B2.state == 0) {
            SettingListActivity_B2.state = 1;
        }
    }
}
