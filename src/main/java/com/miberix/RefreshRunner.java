/*
 * Runnable that makes Trip_multiscreen parse its latest packet.
 */
package com.miberix;

class RefreshRunner implements Runnable {

	final Trip_multiscreen activity;

	RefreshRunner(Trip_multiscreen tm) {
		activity = tm;
	}

	@Override
	public void run() {
		activity.parsePacket();
	}
}
