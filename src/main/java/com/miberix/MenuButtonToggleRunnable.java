/*
 * Flips the B27 activity's menu button between the menu icon and an empty icon, saves
 * menuButtonVisible, and re-lays out the overlay view with windowParams.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuButtonToggleRunnable
    implements Runnable
{
    final ServiceListActivity_B27 activity;

    MenuButtonToggleRunnable(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void run()
    {
        if (activity.menuButtonVisible == 1)
        {
            activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            activity.menuButtonVisible = 0;
        } else
        {
            activity.menuButton.setImageResource(R.drawable.ic_menu);
            activity.menuButtonVisible = 1;
        }
        // Saved in the Menu_button_visible preferences under button0, the same key
        // ButtonB6MenuToggleRunnable writes, so the state is shared across activities.
        SharedPreferences.Editor editor = activity.getSharedPreferences("Menu_button_visible", 0).edit();
        editor.putInt("button0", activity.menuButtonVisible);
        editor.commit();
        activity.windowManager.updateViewLayout(activity.menuButton, activity.windowParams);
    }
}
