/*
 * Flips the B4 floating menu button between visible (1) and empty (0) and sets the matching icon.
 * It then saves the state under the same preference key as C4 and reapplies the button's window
 * layout.
 */
package com.miberix;

import android.content.SharedPreferences;

// Задача для скрытия/показа кнопки меню в Activity B4 с сохранением настройки
class JournalListMenuToggleRunnable implements Runnable
{
	final JournalListActivity_B4 activity;
	
	JournalListMenuToggleRunnable(JournalListActivity_B4 b){
        activity = b;
    }
	
	@Override
	public void run()
	{
		if (activity.menuVisible == 1) 
        {
        	activity.btn.setImageResource(R.drawable.ic_menu_empty);
        	activity.menuVisible = 0;
        }
        
        else 
        {
        	activity.btn.setImageResource(R.drawable.ic_menu);
        	activity.menuVisible = 1;
        }
        
        // Mode 0 is private mode. commit finishes writing before the layout call below.
        SharedPreferences MenuPreferens0 = activity.getSharedPreferences("Menu_button_visible", 0);
		SharedPreferences.Editor prefEditor = MenuPreferens0.edit();
        prefEditor.putInt("button0", activity.menuVisible);
        prefEditor.commit();
        
        // Hands the unchanged layout params back to the window manager for the button's overlay
        // window.
        activity.wm.updateViewLayout(activity.btn, activity.param);
		
	}

}
