/*
 * Runnable that ends the JournalListActivity_B2 screen by calling finish on it.
 */
package com.miberix;

class FinishB2Task implements Runnable {
	final JournalListActivity_B2 activity;

	FinishB2Task(JournalListActivity_B2 activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.finish();
	}
}
