/*
 * Switches the menu button between the full and empty icon, flipping buttonVisible between 1 and
 * 0, saving it as button0 in Menu_button_visible preferences and reapplying layoutParams through
 * windowManager.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuToggleB3Task implements Runnable {
    final JournalListActivity_B3 activity;

    MenuToggleB3Task(JournalListActivity_B3 activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.buttonVisible == 1) {
            this.activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            this.activity.buttonVisible = 0;
        } else {
            this.activity.menuButton.setImageResource(R.drawable.ic_menu);
            this.activity.buttonVisible = 1;
        }

        SharedPreferences prefs = this.activity.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the stored value matches the icon before the layout
        // update.
        editor.putInt("button0", this.activity.buttonVisible);
        editor.commit();
        this.activity.windowManager.updateViewLayout(this.activity.menuButton, this.activity.layoutParams);
    }
}
