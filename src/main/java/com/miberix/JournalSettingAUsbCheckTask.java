/*
 * Runnable wrapper, so the USB screen's checkData() can be posted to a Handler.
 */
package com.miberix;

class JournalSettingAUsbCheckTask implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbCheckTask(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkData();
    }
}
