/*
 * Runnable that writes Journal_setting_B6's static counter as that setting's toggle state when
 * run.
 */
package com.miberix;

class JournalSettingB6Task implements Runnable {
    final Journal_setting_B6 setting;

    JournalSettingB6Task(Journal_setting_B6 setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.writeToggleState(Journal_setting_B6.counter);
    }
}
