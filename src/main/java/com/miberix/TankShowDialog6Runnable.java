/*
 * Shows dialog 6 on the tank activity and starts TankShowDialog6Worker, given this runnable, on a
 * new thread.
 */
package com.miberix;

class TankShowDialog6Runnable implements Runnable{

	final SettingListActivity_B0_tank activity;
	TankShowDialog6Runnable(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank;
	}

	public void run() {
		activity.showDialog(6);
		(new Thread(new TankShowDialog6Worker(this))).start();

	}

}
