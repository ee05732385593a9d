/*
 * Runnable wrapper that calls openSettingList() on the USB screen, so that step can be posted to a
 * Handler.
 */
package com.miberix;

class JournalSettingAUsbOpenListTask implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbOpenListTask(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openSettingList();
    }
}
