/*
 * Applies the static Journal_setting_B10.mode through setSoundEnabled; the field is read when the
 * task runs, not when it is built.
 */
package com.miberix;

// Runnable 任务
class JournalSettingB10Task implements Runnable {
    final Journal_setting_B10 activity;

    // 构造函数
    JournalSettingB10Task(Journal_setting_B10 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 调用setSoundEnabled方法，传入defaultIndex参数
        activity.setSoundEnabled(Journal_setting_B10.mode);
    }
}
