/*
 * Closes SettingListActivity_B4_tank68 on click by calling finish() directly, with no save step,
 * unlike Tank68FinishTask, which saves first.
 */
package com.miberix;

import android.view.View;

// class Tank68CloseClickListener — по нажатию закрывает SettingListActivity_B4_tank68 через finish()
class Tank68CloseClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank68 tank68Activity;
    Tank68CloseClickListener(SettingListActivity_B4_tank68 tank68Activity) {
        this.tank68Activity = tank68Activity;
    }
    @Override
    public void onClick(View v) {
        tank68Activity.finish();
    }
}
