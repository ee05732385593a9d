/*
 * When run, calls startProgress on the SettingListActivity_B10 given at construction.
 */
package com.miberix;

class SettingRefreshRunner implements Runnable {

    final SettingListActivity_B10 activity;

    SettingRefreshRunner(SettingListActivity_B10 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.startProgress();
    }
}
