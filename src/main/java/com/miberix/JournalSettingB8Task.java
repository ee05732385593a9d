/*
 * Runnable that applies Journal_setting_B8's static selection as that setting's schema when run.
 */
package com.miberix;

class JournalSettingB8Task implements Runnable {
    final Journal_setting_B8 setting;

    JournalSettingB8Task(Journal_setting_B8 setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.setSchema(Journal_setting_B8.selection);
    }
}
