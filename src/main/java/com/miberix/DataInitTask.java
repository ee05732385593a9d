/*
 * Runnable that calls loadInitData on the activity when it runs.
 */
package com.miberix;

class DataInitTask implements Runnable {
	final ServiceListActivity_A activity;

	DataInitTask (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadInitData();
	}

 }
