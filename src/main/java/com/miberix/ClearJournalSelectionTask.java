/*
 * Undoes the tap highlight in the main journal list: index -1 selects no row, and the redraw shows
 * that.
 */
package com.miberix;

class ClearJournalSelectionTask implements Runnable {
    final JournalItemClickListener listener;

    ClearJournalSelectionTask(JournalItemClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.adapter.setSelectedIndex(-1);
        this.listener.activity.adapter.notifyDataSetChanged();
    }
}
