/*
 * Shows dialog 5 on the tank activity and starts TankShowDialog5Worker, given this runnable, on a
 * new thread.
 */
package com.miberix;

class TankShowDialog5Runnable implements Runnable{

	final SettingListActivity_B0_tank activity;
	TankShowDialog5Runnable(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank;
	}

	public void run() {
		activity.showDialog(5);
		(new Thread(new TankShowDialog5Worker(this))).start();

	}

}
