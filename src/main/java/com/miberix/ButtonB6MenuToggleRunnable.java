/*
 * Flips the B6 activity's menu button between the menu icon and an empty icon, saves the new
 * buttonState, and re-lays out the overlay view so the change shows.
 */
package com.miberix;

import android.content.SharedPreferences;

class ButtonB6MenuToggleRunnable
    implements Runnable
{
    final ServiceListActivity_B6 activity;

    ButtonB6MenuToggleRunnable(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void run()
    {
        if (activity.buttonState == 1)
        {
            activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            activity.buttonState = 0;
        } else
        {
            activity.menuButton.setImageResource(R.drawable.ic_menu);
            activity.buttonState = 1;
        }
        // The state goes into the Menu_button_visible preferences under key button0, the same file
        // and key MenuButtonToggleRunnable uses, so both activities share one setting.
        SharedPreferences.Editor editor = activity.getSharedPreferences("Menu_button_visible", 0).edit();
        editor.putInt("button0", activity.buttonState);
        editor.commit();
        activity.windowManager.updateViewLayout(activity.menuButton, activity.menuParams);
    }
}
