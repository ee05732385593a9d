/*
 * Runnable that makes the nogaz activity process its latest packet.
 */
package com.miberix;

class DelayedHideTask implements Runnable {

	final Trip_multiscreen_nogaz activity;
	
	DelayedHideTask(Trip_multiscreen_nogaz tm) {
		activity = tm;
		}
	@Override
	public void run() {
		activity.processPacket();
	}
}
