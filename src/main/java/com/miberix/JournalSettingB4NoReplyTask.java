/*
 * Runnable that passes a fixed escaped message to the screen's showToast, so the message can be
 * posted or delayed on a Handler.
 */
package com.miberix;

// 用于显示"无响应"的Toast提示
class JournalSettingB4NoReplyTask implements Runnable {
    final Journal_setting_B4 activity;

    // 构造函数
    JournalSettingB4NoReplyTask(Journal_setting_B4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 显示Toast提示："无响应"
        activity.showToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
    }
}
