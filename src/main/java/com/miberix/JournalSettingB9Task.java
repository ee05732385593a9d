/*
 * Runnable that applies Journal_setting_B9's static selection as that setting's mode when run.
 */
package com.miberix;

class JournalSettingB9Task implements Runnable {
    final Journal_setting_B9 setting;

    JournalSettingB9Task(Journal_setting_B9 setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.setMode(Journal_setting_B9.selection);
    }
}
