/*
 * Calls setButton10 with the static Journal_setting_B1.requestCounter, read at the moment the task
 * runs.
 */
package com.miberix;

class JournalSettingB1Task implements Runnable {
    final Journal_setting_B1 activity;

    JournalSettingB1Task(Journal_setting_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButton10(Journal_setting_B1.requestCounter);
    }
}
