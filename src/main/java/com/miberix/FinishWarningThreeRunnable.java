/*
 * Closes the owning Warning_three when a handler runs this task.
 */
package com.miberix;

class FinishWarningThreeRunnable implements Runnable {
	final Warning_three owner;
	FinishWarningThreeRunnable(Warning_three pOwner) {
		owner = pOwner;
	}
	public void run() {
		owner.finish();
	}
}
