/*
 * Shows dialog 4 on the tank activity and starts TankSendDialogWorker, given this runnable, on a
 * new thread.
 */
package com.miberix;

class TankSendDialogRunnable implements Runnable{

	final SettingListActivity_B0_tank activity;
	TankSendDialogRunnable(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank;
	}

	public void run() {
		activity.showDialog(4);
		(new Thread(new TankSendDialogWorker(this))).start();

	}

}
