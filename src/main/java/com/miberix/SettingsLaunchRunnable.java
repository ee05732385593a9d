/*
 * Opens the settings screen from a posted task, building an explicit Intent against the
 * application context.
 */
package com.miberix;

import android.content.Intent;

class SettingsLaunchRunnable implements Runnable {
    final ServiceListActivity_TO activity;

    SettingsLaunchRunnable(ServiceListActivity_TO activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Intent carries no flags or extras; the target class alone selects which screen
        // opens.
        Intent intentPrefs = new Intent();
        if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")) {
            intentPrefs.setClass(activity.getApplicationContext(), SettingListActivity_B9.class);
            activity.startActivity(intentPrefs);
        } else {
            intentPrefs.setClass(activity.getApplicationContext(), SettingListActivity_B9S.class);
            activity.startActivity(intentPrefs);
        }
    }
}
