/*
 * Passes a click to validatePoints() of SettingListActivity_B4_tank. The listener holds only the
 * activity reference and does no work of its own.
 */
package com.miberix;

import android.view.View;

// class TankActionClickListener — по нажатию вызывает validatePoints() в SettingListActivity_B4_tank
class TankActionClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank tankActivity;
    TankActionClickListener(SettingListActivity_B4_tank tankActivity) {
        this.tankActivity = tankActivity;
    }
    @Override
    public void onClick(View v) {
        tankActivity.validatePoints();
    }
}
