/*
 * Toggles the floating menu button between its shown and empty icons, saves the new state and
 * refreshes the window view.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuButtonToggleRunnable2 implements Runnable {
    final ServiceListActivity_B7 activity;

    MenuButtonToggleRunnable2(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only 1 counts as shown; any other value flips to 1.
        if (activity.menuVisible == 1) {
            activity.buttonImageView.setImageResource(R.drawable.ic_menu_empty);
            activity.menuVisible = 0;
        } else {
            activity.buttonImageView.setImageResource(R.drawable.ic_menu);
            activity.menuVisible = 1;
        }
        SharedPreferences prefs = activity.getSharedPreferences("Menu_button_visible", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("button0", activity.menuVisible);
        // commit writes synchronously, so the value is saved before the layout update.
        ed.commit();
        activity.mWindowManager.updateViewLayout(activity.buttonImageView, activity.layoutParams);
    }
}
