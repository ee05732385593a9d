/*
 * Runnable posted by the P1 item-click listener that clears the list highlight by setting the
 * selected index to -1 and redrawing the list.
 */
package com.miberix;

class JournalSettingP1ResetSelectionTask implements Runnable {
    final JournalSettingP1ItemClickListener listener;

    JournalSettingP1ResetSelectionTask(JournalSettingP1ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.listener.adapter.setSelectedIndex(-1);
        this.listener.listener.adapter.notifyDataSetChanged();
    }
}
