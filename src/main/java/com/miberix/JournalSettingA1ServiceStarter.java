package com.miberix;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 服务启动器类
 */
class JournalSettingA1ServiceStarter extends TimerTask {
    final Journal_setting_A1 activity;

    JournalSettingA1ServiceStarter(Journal_setting_A1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted through the screen's Handler; startService takes only the intent, so no view is
        // touched here.
        Intent serviceIntent = new Intent(activity.getApplicationContext(), AlertService_bind.class);
        activity.startService(serviceIntent);
    }
}
