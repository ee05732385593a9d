package com.miberix;

/**
 * Runnable that calls requestStatus on the activity.
 */
class InvokeRefreshTask implements Runnable {

	final Hot_param_Activity_A_old activity;

	InvokeRefreshTask(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestStatus();
	}
}
