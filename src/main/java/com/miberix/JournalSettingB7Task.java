/*
 * Runnable that writes Journal_setting_B7's static counter as that setting's toggle state when
 * run.
 */
package com.miberix;

class JournalSettingB7Task implements Runnable {
    final Journal_setting_B7 setting;

    JournalSettingB7Task(Journal_setting_B7 setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.writeToggleState(Journal_setting_B7.counter);
    }
}
