/*
 * Closes the owning Warning_two when a handler runs this task.
 */
package com.miberix;

class FinishWarningTwoRunnable implements Runnable {
	final Warning_two owner;
	FinishWarningTwoRunnable(Warning_two pOwner) {
		owner = pOwner;
	}
	public void run() {
		owner.finish();
	}
}
