package com.miberix;

/**
 * Shows the shared static defaultText, so it must be set before posting.
 */
class ShowErrorMessageRunner implements Runnable {

    final SettingListActivity_B1 activity;

    ShowErrorMessageRunner(SettingListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.showCustomToast(SettingListActivity_B0.defaultText);
    }
}
