/*
 * Runnable that calls startLoading on the detail activity, on whatever thread runs it.
 */
package com.miberix;

class ServiceDetailStartTask implements Runnable {
	final ServiceListActivity_B1 activity;

	ServiceDetailStartTask(ServiceListActivity_B1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startLoading();
	}

 }
