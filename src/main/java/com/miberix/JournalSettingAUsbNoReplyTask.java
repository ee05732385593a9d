/*
 * Shows a fixed escaped message through the USB screen's showToast; the check handler shows the
 * same text when the reply count is below 1.
 */
package com.miberix;

class JournalSettingAUsbNoReplyTask implements Runnable {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbNoReplyTask(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 显示Toast
        activity.showToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
    }
}
