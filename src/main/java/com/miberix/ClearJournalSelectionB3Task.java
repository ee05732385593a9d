/*
 * Runs 250 ms after a warning row is tapped and drops its highlight by selecting -1, then
 * redrawing.
 */
package com.miberix;

class ClearJournalSelectionB3Task implements Runnable {
    final JournalItemClickB3 listener;

    ClearJournalSelectionB3Task(JournalItemClickB3 listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.adapter.setSelectedPosition(-1);
        this.listener.activity.adapter.notifyDataSetChanged();
    }
}
