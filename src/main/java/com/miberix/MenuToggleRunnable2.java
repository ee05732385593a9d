/*
 * Flips the activity's menu-button flag between 1 and 0 and swaps the overlay icon to match. It
 * then saves the new value under key button0 in the Menu_button_visible preferences and re-applies
 * the overlay layout so the new icon shows.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuToggleRunnable2 implements Runnable {
    final Trip_multiscreen_nogaz activity;

    MenuToggleRunnable2(Trip_multiscreen_nogaz activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any value other than 1 counts as off, so the next toggle sets it to 1.
        if (this.activity.menuButtonEnabled == 1) {
            this.activity.menuIcon.setImageResource(R.drawable.ic_menu_empty);
            this.activity.menuButtonEnabled = 0;
        } else {
            this.activity.menuIcon.setImageResource(R.drawable.ic_menu);
            this.activity.menuButtonEnabled = 1;
        }
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("Menu_button_visible", 0).edit();
        editor.putInt("button0", this.activity.menuButtonEnabled);
        // commit writes synchronously, so the saved flag is on disk before the layout update runs.
        editor.commit();
        this.activity.windowManager.updateViewLayout(this.activity.menuIcon, this.activity.overlayParams);
    }
}
