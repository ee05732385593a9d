/*
 * Passes the static Journal_setting_B3.selected to setAutoRun; the field is read when the task
 * runs, so a delayed post uses the latest value.
 */
package com.miberix;

// Runnable 任务
class JournalSettingB3Task implements Runnable {
    final Journal_setting_B3 activity;

    // 构造函数
    JournalSettingB3Task(Journal_setting_B3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 调用setAutoRun方法，传入defaultIndex参数
        activity.setAutoRun(Journal_setting_B3.selected);
    }
}
