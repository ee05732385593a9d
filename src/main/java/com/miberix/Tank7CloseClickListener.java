/*
 * Closes SettingListActivity_B4_tank7 on click by calling finish(), with no save or validation,
 * unlike ButtonClickListener, which goes through validateAndSave().
 */
package com.miberix;

import android.view.View;

// class Tank7CloseClickListener — по нажатию закрывает SettingListActivity_B4_tank7 через finish()
class Tank7CloseClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank7 tank7Activity;
    Tank7CloseClickListener(SettingListActivity_B4_tank7 tank7Activity) {
        this.tank7Activity = tank7Activity;
    }
    @Override
    public void onClick(View v) {
        tank7Activity.finish();
    }
}
