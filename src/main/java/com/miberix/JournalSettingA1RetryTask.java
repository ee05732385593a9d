/*
 * Runnable wrapper, so the screen's checkData() can be posted or delayed on a Handler.
 */
package com.miberix;

/**
 * 重试任务类
 */
class JournalSettingA1RetryTask implements Runnable {
    final Journal_setting_A1 activity;

    JournalSettingA1RetryTask(Journal_setting_A1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkData();
    }
}
