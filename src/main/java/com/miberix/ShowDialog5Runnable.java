/*
 * Shows dialog 5 and starts ShowDialog5Worker, given this runnable, on a new background thread.
 */
package com.miberix;

class ShowDialog5Runnable implements Runnable {

	final SettingListActivity_B0 activity;

	ShowDialog5Runnable(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public void run() {
		activity.showDialog(5);
		(new Thread(new ShowDialog5Worker(this))).start();

	}

}
