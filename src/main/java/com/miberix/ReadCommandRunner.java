/*
 * When run, calls resetAllSettings on the SettingListActivity_B1 given at construction.
 */
package com.miberix;

class ReadCommandRunner implements Runnable {

    final SettingListActivity_B1 activity;

    ReadCommandRunner(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.resetAllSettings();
    }
}
