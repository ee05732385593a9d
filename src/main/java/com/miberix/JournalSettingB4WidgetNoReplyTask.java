/*
 * Runnable that shows a fixed escaped message through the widget screen's showCustomToast, so it
 * can be posted to a Handler.
 */
package com.miberix;

class JournalSettingB4WidgetNoReplyTask implements Runnable {
    final Journal_setting_B4_widget activity;

    JournalSettingB4WidgetNoReplyTask(Journal_setting_B4_widget activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCustomToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
    }
}
