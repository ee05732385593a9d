/*
 * When run, calls showProgressDialog on the SettingListActivity_B1 given at construction.
 */
package com.miberix;

class ReadStatusRunner implements Runnable {

    final SettingListActivity_B1 activity;

    ReadStatusRunner(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.showProgressDialog();
    }
}
