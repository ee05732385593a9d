/*
 * Runnable that shows the fixed no-reply toast on the Journal_setting_P1 screen when run.
 */
package com.miberix;

class JournalSettingP1ReplyTask implements Runnable {
    final Journal_setting_P1 setting;

    JournalSettingP1ReplyTask(Journal_setting_P1 setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.showToast("Нет ответа");
    }
}
