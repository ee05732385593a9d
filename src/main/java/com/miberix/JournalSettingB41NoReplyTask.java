/*
 * Runnable that shows a fixed escaped message through the screen's showToast, so it can be posted
 * to a Handler.
 */
package com.miberix;

class JournalSettingB41NoReplyTask implements Runnable {
    final Journal_setting_B41 activity;

    JournalSettingB41NoReplyTask(Journal_setting_B41 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
    }
}
