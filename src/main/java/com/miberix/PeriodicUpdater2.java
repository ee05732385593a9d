/*
 * Polling loop: it sends a request every 300 ms and schedules the refresh task 150 ms later,
 * halfway to the next poll.
 */
package com.miberix;

import android.os.Handler;

class PeriodicUpdater2 implements Runnable {

	final Trip_multiscreen activity;
	private final Handler handler;

	PeriodicUpdater2(Trip_multiscreen tm, Handler handler) {
		activity = tm;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.sendPollRequest();
		handler.postDelayed(this, 300L);
		activity.refreshHandler.postDelayed(activity.refreshTask, 150L);
	}
}
