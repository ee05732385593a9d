/*
 * Closes the owning Warning_one when a handler runs this task.
 */
package com.miberix;

class FinishWarningOneRunnable implements Runnable {
	final Warning_one owner;
	FinishWarningOneRunnable(Warning_one pOwner) {
		owner = pOwner;
	}
	public void run() {
		owner.finish();
	}
}
