/*
 * Shows dialog 6 and starts ShowDialog6Worker, given this runnable, on a new background thread.
 */
package com.miberix;

class ShowDialog6Runnable implements Runnable {

	final SettingListActivity_B0 activity;

	ShowDialog6Runnable(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public void run() {
		activity.showDialog(6);
		(new Thread(new ShowDialog6Worker(this))).start();

	}

}
