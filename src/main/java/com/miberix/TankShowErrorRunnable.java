/*
 * Shows the static SettingListActivity_B0_tank.defaultText, whatever was last stored there,
 * through the activity's showCustomToast.
 */
package com.miberix;

class TankShowErrorRunnable implements Runnable{

	final SettingListActivity_B0_tank activity;
	TankShowErrorRunnable(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank; 
	}

	public void run() {

		
		activity.showCustomToast(SettingListActivity_B0_tank.defaultText);

	}

}
