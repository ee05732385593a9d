/*
 * Closes the nogaz activity, first sending its task to the background when noScreenFlag is 1.
 */
package com.miberix;

class DelayedStartTask implements Runnable {

	final Trip_multiscreen_nogaz activity;
	
	DelayedStartTask (Trip_multiscreen_nogaz tm) {
		activity = tm;
	}
	@Override
	public void run() {
		if (activity.noScreenFlag == 1) activity.moveTaskToBack(true);
		activity.finish();
	}
}
