/*
 * Toggles the activity's floating menu button between two icons, saves the new state under
 * "button0" in the "Menu_button_visible" preferences, and reapplies the window layout so the
 * overlay is redrawn.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuButtonToggleTask implements Runnable
{
    final ServiceListActivity_B2 activity;

    MenuButtonToggleTask(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any state other than 1 is treated as 0 and becomes 1.
        if (this.activity.menuButtonState == 1) {
            this.activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            this.activity.menuButtonState = 0;
        }
        else {
            this.activity.menuButton.setImageResource(R.drawable.ic_menu);
            this.activity.menuButtonState = 1;
        }
        final SharedPreferences.Editor edit = this.activity.getSharedPreferences("Menu_button_visible", 0).edit();
        edit.putInt("button0", this.activity.menuButtonState);
        // commit writes synchronously, so the saved state is stored before the layout is updated.
        edit.commit();
        this.activity.windowManager.updateViewLayout(this.activity.menuButton, this.activity.menuButtonParams);
    }
}
