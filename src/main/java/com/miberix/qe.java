package com.miberix;

import android.content.SharedPreferences;

/**
 * Same toggle as the B27 screen, sharing the same preference key, so both screens keep one
 * setting.
 */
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
        if (activity.menuState == 1)
        {
            activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
            activity.menuState = 0;
        } else
        {
            activity.menuButton.setImageResource(R.drawable.ic_menu);
            activity.menuState = 1;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("Menu_button_visible", 0).edit();
        editor.putInt("button0", activity.menuState);
        editor.commit();
        activity.windowManager.updateViewLayout(activity.menuButton, activity.layoutParams);
    }
}
