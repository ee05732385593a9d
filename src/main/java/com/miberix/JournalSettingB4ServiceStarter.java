/*
 * TimerTask that starts AlertService_bind with an explicit intent built on the application
 * context. If the service is already running, Android delivers the intent to it instead of
 * creating another instance.
 */
package com.miberix;

import android.content.Intent;

import java.util.TimerTask;

// 用于启动AlertService_bind服务
class JournalSettingB4ServiceStarter extends TimerTask {
    final Journal_setting_B4 activity;

    // 构造函数
    JournalSettingB4ServiceStarter(Journal_setting_B4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 创建Intent并启动服务
        Intent intent = new Intent(activity.getApplicationContext(), AlertService_bind.class);
        activity.startService(intent);
    }
}
