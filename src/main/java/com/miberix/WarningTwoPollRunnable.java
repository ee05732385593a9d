/*
 * Calls the owner's advanceInterval and posts itself again 150 ms later, so it repeats until it is
 * removed from the handler.
 */
package com.miberix;

import android.os.Handler;

class WarningTwoPollRunnable implements Runnable {	
	final Warning_two owner;
	private final Handler handler;
	WarningTwoPollRunnable(Warning_two pOwner, Handler pHandler) {
		owner = pOwner;
		handler=pHandler;
	}
	public void run() {
		owner.advanceInterval();
		handler.postDelayed(this, 150);
	}
}
