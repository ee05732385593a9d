package com.miberix;

import android.content.SharedPreferences;

/**
 * Long-press action that flips the menu button icon and stores the state under the shared key.
 */
class MenuToggleB2Task implements Runnable {
	final JournalListActivity_B2 activity;

	MenuToggleB2Task(JournalListActivity_B2 activity) {
		this.activity = activity;
	}

	public void run() {
		if (this.activity.menuButtonVisible == 1) {
			this.activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
			this.activity.menuButtonVisible = 0;
		} else {
			this.activity.menuButton.setImageResource(R.drawable.ic_menu);
			this.activity.menuButtonVisible = 1;
		}

		SharedPreferences prefs = this.activity.getSharedPreferences("Menu_button_visible", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("button0", this.activity.menuButtonVisible);
		editor.commit();
		// The layout is refreshed so the new icon takes effect on the overlay window.
		this.activity.windowManager.updateViewLayout(this.activity.menuButton, this.activity.menuButtonParams);
	}
}
