/*
 * Removes the row highlight after a record opens, by selecting position -1 and asking the adapter
 * to redraw.
 */
package com.miberix;

class ClearJournalSelectionB2Task implements Runnable {
	final JournalItemClickB2 listener;

	ClearJournalSelectionB2Task(JournalItemClickB2 listener) {
		this.listener = listener;
	}

	public void run() {
		this.listener.activity.sAdapter.setSelectedPosition(-1);
		this.listener.activity.sAdapter.notifyDataSetChanged();
	}
}
