/*
 * Runnable that calls runDataLoad on the activity when it runs.
 */
package com.miberix;

class DataLoadTask implements Runnable {

	final ServiceListActivity_A activity;

	DataLoadTask (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	public void run() {

		activity.runDataLoad();

	}
 }
