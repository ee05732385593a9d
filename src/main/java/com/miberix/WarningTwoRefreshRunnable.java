/*
 * Each tick toggles the first gauge, plays the owner's scheduled sound and posts itself again 250
 * ms later, repeating until it is removed from the handler.
 */
package com.miberix;

import android.os.Handler;

class WarningTwoRefreshRunnable implements Runnable {
	final Warning_two owner;
	private final Handler handler;
	WarningTwoRefreshRunnable(Warning_two pOwner, Handler pHandler) {
		owner = pOwner;
		handler=pHandler;
	}
	public void run() {
		owner.parkGauges[0].toggle();
		owner.playScheduledSound();
		handler.postDelayed(this, 250);
	}
}
