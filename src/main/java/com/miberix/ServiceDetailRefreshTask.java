/*
 * Runnable that shows ServiceListActivity_B1.emptyText as a toast on the detail activity, reading
 * the text when run.
 */
package com.miberix;

class ServiceDetailRefreshTask implements Runnable {
	final ServiceListActivity_B1 activity;

	ServiceDetailRefreshTask(ServiceListActivity_B1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast(ServiceListActivity_B1.emptyText);
	}

}
