/*
 * Closes SettingListActivity_B4_tank on click through finish(), skipping any save or validation,
 * whereas TankActionClickListener goes through validatePoints().
 */
package com.miberix;

import android.view.View;

// class TankCloseClickListener — по нажатию закрывает SettingListActivity_B4_tank через finish()
class TankCloseClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank tankActivity;
    TankCloseClickListener(SettingListActivity_B4_tank tankActivity) {
        this.tankActivity = tankActivity;
    }
    @Override
    public void onClick(View v) {
        tankActivity.finish();
    }
}
