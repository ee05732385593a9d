/*
 * Writes the static Journal_setting_B5.counter through writeToggleState, reading the field at the
 * moment the task runs.
 */
package com.miberix;

class JournalSettingB5Task implements Runnable {
    final Journal_setting_B5 activity;

    JournalSettingB5Task(Journal_setting_B5 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.writeToggleState(Journal_setting_B5.counter);
    }
}
