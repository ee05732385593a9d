package com.miberix;

import android.content.SharedPreferences;

/**
 * Long-press action that switches the menu button between the visible and empty icon and saves the
 * choice.
 */
class MenuToggleB1Task implements Runnable {
    final JournalListActivity_B1 activity;

    MenuToggleB1Task(JournalListActivity_B1 activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.menuButtonVisible == 1) {
            this.activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            this.activity.menuButtonVisible = 0;
        } else {
            this.activity.menuButton.setImageResource(R.drawable.ic_menu);
            this.activity.menuButtonVisible = 1;
        }

        // The choice is stored under the same key used by the other journal screens, so it applies
        // to all of them.
        SharedPreferences prefs = this.activity.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("button0", this.activity.menuButtonVisible);
        editor.commit();
        this.activity.windowManager.updateViewLayout(this.activity.menuButton, this.activity.menuButtonParams);
    }
}
