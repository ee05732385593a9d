/*
 * Flips the overlay menu button between its normal and empty icons, saves the new state (1 or 0)
 * under key button0 in the Menu_button_visible preferences, and then reapplies the overlay layout
 * through the window manager.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuToggleRunnable implements Runnable {
    final Taxi_multiscreen activity;

    MenuToggleRunnable(Taxi_multiscreen activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.buttonVisible == 1) {
            activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            activity.buttonVisible = 0;
        } else {
            activity.menuButton.setImageResource(R.drawable.ic_menu);
            activity.buttonVisible = 1;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("Menu_button_visible", 0).edit();
        editor.putInt("button0", activity.buttonVisible);
        editor.commit();
        activity.windowManager.updateViewLayout(activity.menuButton, activity.overlayParams);
    }
}
