/*
 * Calls setButton0Visible with the static Journal_setting_B2.mode; the value is read each time the
 * task runs, not when it is created.
 */
package com.miberix;

// Runnable 任务
class JournalSettingB2Task implements Runnable {
    final Journal_setting_B2 activity;

    // 构造函数
    JournalSettingB2Task(Journal_setting_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 调用setButton0Visible方法，传入defaultIndex参数
        activity.setButton0Visible(Journal_setting_B2.mode);
    }
}
