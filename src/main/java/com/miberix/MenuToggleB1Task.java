/*
 * Toggles the floating menu button between shown and empty icons: button_visible flips between 1
 * and 0, is saved as button0 in Menu_button_visible preferences, and themeService re-lays out the
 * button with lp.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuToggleB1Task implements Runnable {
    final JournalListActivity_B1 activity;

    MenuToggleB1Task(JournalListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        // Any value other than 1 switches to the visible icon and sets 1.
        if (this.activity.button_visible == 1) {
            this.activity.menu_button.setImageResource(R.drawable.ic_menu_empty);
            this.activity.button_visible = 0;
        } else {
            this.activity.menu_button.setImageResource(R.drawable.ic_menu);
            this.activity.button_visible = 1;
        }

        SharedPreferences prefs = this.activity.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("button0", this.activity.button_visible);
        editor.commit();
        this.activity.themeService.updateViewLayout(this.activity.menu_button, this.activity.lp);
    }
}
