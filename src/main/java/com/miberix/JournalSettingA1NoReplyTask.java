/*
 * Runnable that shows a fixed escaped message through the screen's showToast; the check handler
 * shows the same text when the reply count is below 1.
 */
package com.miberix;

/**
 * 未收到回复任务类
 */
class JournalSettingA1NoReplyTask implements Runnable {
    final Journal_setting_A1 activity;

    JournalSettingA1NoReplyTask(Journal_setting_A1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
    }
}
