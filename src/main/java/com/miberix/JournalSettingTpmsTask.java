package com.miberix;

class JournalSettingTpmsTask implements Runnable {
    final Journal_setting_tpms setting;

    JournalSettingTpmsTask(Journal_setting_tpms setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        // Runnable that passes the setting's RESET_VALUE to toggleSensorMode when run.
        setting.toggleSensorMode(Journal_setting_tpms.RESET_VALUE);
    }
}
