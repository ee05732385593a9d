/*
 * Opens SettingListActivity_B7 through an explicit intent, built on the application context and
 * started from the activity.
 */
package com.miberix;

import android.content.Intent;

class OpenSettingsRunnable implements Runnable {
    final Taxi_multiscreen activity;

    OpenSettingsRunnable(Taxi_multiscreen activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), SettingListActivity_B7.class);
        activity.startActivity(intent);
    }
}
