/*
 * Closes the owning Warning_two_old when a handler runs this task.
 */
package com.miberix;

class FinishWarningTwoOldRunnable implements Runnable {
	final Warning_two_old owner;
	FinishWarningTwoOldRunnable(Warning_two_old pOwner) {
		owner = pOwner;
	}
	public void run() {
		owner.finish();
	}
}
