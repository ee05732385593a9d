/*
 * Flips the C4 floating menu button between visible (1) and empty (0) and swaps its icon to match.
 * It then stores the new state in shared preferences and pushes the button's layout params to the
 * window manager again.
 */
package com.miberix;

import android.content.SharedPreferences;

// Задача для скрытия/показа кнопки меню в Activity C4 с сохранением настройки
class JournalDetailMenuToggleRunnable implements Runnable
{
	final JournalListActivity_C4 activity;

	JournalDetailMenuToggleRunnable(JournalListActivity_C4 c){
        activity = c;
    }

	@Override
	public void run()
	{
		if (activity.menuVisible == 1) 
        {
        	activity.floatingButton.setImageResource(R.drawable.ic_menu_empty);
        	activity.menuVisible = 0;
        }
        
        else 
        {
        	activity.floatingButton.setImageResource(R.drawable.ic_menu);
        	activity.menuVisible = 1;
        }
        
        // File "Menu_button_visible", key "button0" is also written by the B4 toggle, so both
        // screens share one saved state. commit writes synchronously before the layout update.
        SharedPreferences MenuPreferens0 = activity.getSharedPreferences("Menu_button_visible", 0);
		SharedPreferences.Editor prefEditor = MenuPreferens0.edit();
        prefEditor.putInt("button0", activity.menuVisible);
        prefEditor.commit();
        
        activity.windowManager.updateViewLayout(activity.floatingButton, activity.layoutParams);
	}

}
