/*
 * Passes a click to validatePoints() of SettingListActivity_B4_tank68. All the work of the click
 * happens in that method, not in this listener.
 */
package com.miberix;

import android.view.View;

// class Tank68ActionClickListener — по нажатию вызывает validatePoints() в SettingListActivity_B4_tank68
class Tank68ActionClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank68 tank68Activity;
    Tank68ActionClickListener(SettingListActivity_B4_tank68 tank68Activity) {
        this.tank68Activity = tank68Activity;
    }
    @Override
    public void onClick(View v) {
        tank68Activity.validatePoints();
    }
}
