/*
 * Long-press action for the overlay menu button: it flips menuButtonState between 1 and 0, swaps
 * the icon to match, saves the state and relayouts the button.
 */
package com.miberix;

import android.content.SharedPreferences;

class MenuButtonToggler4 implements Runnable {

	final Trip_multiscreen activity;

	MenuButtonToggler4(Trip_multiscreen tm) {
		activity = tm;
	}

	@Override
	public void run() {
		// Any state other than 1 counts as off and becomes 1.
		if (activity.menuButtonState == 1) {
			activity.menuButton.setImageResource(R.drawable.ic_menu_empty);
			activity.menuButtonState = 0;
		} else {
			activity.menuButton.setImageResource(R.drawable.ic_menu);
			activity.menuButtonState = 1;
		}
		SharedPreferences objPreference = activity.getSharedPreferences("Menu_button_visible", 0);
		SharedPreferences.Editor objEditor = objPreference.edit();
		// The saved value lets the button's shown or empty state persist across restarts.
		objEditor.putInt("button0", activity.menuButtonState);
		objEditor.commit();
		activity.wm.updateViewLayout(activity.menuButton, activity.lp);
	}
}
