package com.miberix;

import android.content.Intent;

import java.util.TimerTask;

class JournalSettingAUsbServiceStarter extends TimerTask {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbServiceStarter(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted through the screen's Handler; it only starts the service.
        Intent intent = new Intent(activity.getApplicationContext(), AlertService_bind.class);
        activity.startService(intent);
    }
}
