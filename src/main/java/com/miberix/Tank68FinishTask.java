/*
 * saveSettings() runs before finish(), so the save is done before SettingListActivity_B4_tank68 is
 * asked to close.
 */
package com.miberix;

// class Tank68FinishTask — вызывает saveSettings() и закрывает SettingListActivity_B4_tank68
class Tank68FinishTask implements Runnable {
    final SettingListActivity_B4_tank68 tank68Activity;
    Tank68FinishTask(SettingListActivity_B4_tank68 tank68Activity) {
        this.tank68Activity = tank68Activity;
    }
    @Override
    public void run() {
        tank68Activity.saveSettings();
        tank68Activity.finish();
    }
}
