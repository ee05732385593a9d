/*
 * Shows dialog 4 and starts SendDialogWorker, given this runnable, on a new background thread.
 */
package com.miberix;

class SendDialogRunnable implements Runnable {

	final SettingListActivity_B0 activity;

	SendDialogRunnable(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public void run() {
		activity.showDialog(4);
		(new Thread(new SendDialogWorker(this))).start();

	}

}
