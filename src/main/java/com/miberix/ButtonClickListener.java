/*
 * Passes a click on the view it is attached to into validateAndSave() of the tank7 activity. The
 * listener itself holds only that activity reference.
 */
package com.miberix;

import android.view.View;

// class ButtonClickListener — по нажатию вызывает validateAndSave() в SettingListActivity_B4_tank7
class ButtonClickListener implements View.OnClickListener {
    final SettingListActivity_B4_tank7 tank7Activity;
    ButtonClickListener(SettingListActivity_B4_tank7 tank7Activity) {
        this.tank7Activity = tank7Activity;
    }
    @Override
    public void onClick(View v) {
        tank7Activity.validateAndSave();
    }
}
