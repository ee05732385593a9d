package com.miberix;

class JournalSettingTpmsTask implements Runnable {
    final Journal_setting_tpms setting;

    JournalSettingTpmsTask(Journal_setting_tpms setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        // Runnable that cycles the wheel position of the sensor in the current row when run.
        setting.changenameparam(setting.numberPosition);
    }
}
