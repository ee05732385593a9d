/*
 * Flips button_visible between 1 and 0 with the matching ic_menu or ic_menu_empty icon, persists
 * it under button0 and refreshes the button's window layout through themeService.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuToggleB2Task implements Runnable {
	final JournalListActivity_B2 activity;

	MenuToggleB2Task(JournalListActivity_B2 activity) {
		this.activity = activity;
	}

	public void run() {
		// Only exactly 1 counts as visible; anything else turns the icon on.
		if (this.activity.button_visible == 1) {
			this.activity.menu_button.setImageResource(R.drawable.ic_menu_empty);
			this.activity.button_visible = 0;
		} else {
			this.activity.menu_button.setImageResource(R.drawable.ic_menu);
			this.activity.button_visible = 1;
		}

		SharedPreferences prefs = this.activity.getSharedPreferences("Menu_button_visible", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("button0", this.activity.button_visible);
		editor.commit();
		this.activity.themeService.updateViewLayout(this.activity.menu_button, this.activity.lp);
	}
}
