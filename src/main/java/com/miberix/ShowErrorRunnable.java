/*
 * Shows the static SettingListActivity_B0.defaultText, whatever was last stored there, through
 * showCustomToast.
 */
package com.miberix;

class ShowErrorRunnable implements Runnable {

	final SettingListActivity_B0 activity;

	ShowErrorRunnable(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public void run() {

		
		activity.showCustomToast(SettingListActivity_B0.defaultText);
		

	}

}
