/*
 * Flips activity.menuVisible between 1 and 0 and switches the menu button between its normal and
 * empty icons to match. It then saves the new state and re-applies the overlay layout.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuButtonToggler2 implements Runnable {
    private final ServiceListActivity_B1 activity;

    MenuButtonToggler2(ServiceListActivity_B1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.menuVisible == 1) {
            activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            activity.menuVisible = 0;
        } else {
            activity.menuButton.setImageResource(R.drawable.ic_menu);
            activity.menuVisible = 1;
        }
        // commit() writes synchronously, so the stored button0 value already matches menuVisible
        // when the view layout is updated.
        SharedPreferences.Editor ed = activity.getSharedPreferences("Menu_button_visible", 0).edit();
        ed.putInt("button0", activity.menuVisible);
        ed.commit();
        activity.windowManager.updateViewLayout(activity.menuButton, activity.layoutParams);
    }
}
