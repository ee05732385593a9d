/*
 * Runnable that calls startScan on the activity, on whatever thread runs it.
 */
package com.miberix;

class ServiceListRefreshTask implements Runnable {

	final ServiceListActivity_A activity;

	ServiceListRefreshTask (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	public void run() {

		activity.startScan();

	}

}
