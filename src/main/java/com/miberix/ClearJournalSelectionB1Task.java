/*
 * Runs after a trip record is opened and clears the list highlight by selecting position -1 and
 * redrawing.
 */
package com.miberix;

class ClearJournalSelectionB1Task implements Runnable {
    final JournalItemClickB1 listener;

    ClearJournalSelectionB1Task(JournalItemClickB1 listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.sAdapter.setSelectedPosition(-1);
        this.listener.activity.sAdapter.notifyDataSetChanged();
    }
}
