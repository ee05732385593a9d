/*
 * Flips the main activity's floating menu button between its empty and full icons, saves the new
 * state (0 or 1) under button0 in the Menu_button_visible preferences, and reapplies the overlay
 * layout through the window manager.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;

class MenuButtonToggle implements Runnable 
{
	final MainActivity activity;
	
	MenuButtonToggle(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void run()
	{
        // Any state other than 1 counts as empty and becomes 1.
        if (activity.menuButtonState == 1) 
		{
            activity.menuImage.setImageResource(R.drawable.ic_menu_empty);
            activity.menuButtonState = 0;
        } 
		else 
		{
            activity.menuImage.setImageResource(R.drawable.ic_menu);
            activity.menuButtonState = 1;
        }
        
        SharedPreferences mSettings_menubutton_visible = activity.getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_menubutton_visible = mSettings_menubutton_visible.edit();
		editor_menubutton_visible.putInt("button0", activity.menuButtonState);
		// commit writes synchronously, so the state is stored before the layout update.
		editor_menubutton_visible.commit();
        activity.windowManager.updateViewLayout(activity.menuImage, activity.overlayLayoutParams);
    }
}
