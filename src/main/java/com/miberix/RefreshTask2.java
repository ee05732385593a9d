/*
 * Refresh loop: it sends the next command, reposts itself after refreshInterval, and runs
 * hideRunnable 250 ms after each command.
 */
package com.miberix;

import android.os.Handler;

class RefreshTask2 implements Runnable {

	final Trip_multiscreen_nogaz activity;
	private final Handler handler;
	
	RefreshTask2(Trip_multiscreen_nogaz tm, Handler hn) {
		activity = tm;
		handler = hn;
		}
	@Override
	public void run() {
		activity.sendNextCommand();
			handler.postDelayed(this, Trip_multiscreen_nogaz.refreshInterval);
			activity.hideHandler.postDelayed(activity.hideRunnable, 250L);
		}
	}
