/*
 * Runnable that calls showProgress on the detail activity, on whatever thread runs it.
 */
package com.miberix;

class ServiceDetailStopTask implements Runnable {
	final ServiceListActivity_B1 activity;

	ServiceDetailStopTask(ServiceListActivity_B1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showProgress();
	}

 }
