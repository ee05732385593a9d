/*
 * Clears the row highlight set by the click listener: index -1 selects no row, and
 * notifyDataSetChanged redraws the list.
 */
package com.miberix;

class JournalSettingAUsbItemResetTask implements Runnable {
    final JournalSettingAUsbItemClickListener clickListener;

    JournalSettingAUsbItemResetTask(JournalSettingAUsbItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.adapter.setSelectedIndex(-1);
        clickListener.activity.adapter.notifyDataSetChanged();
    }
}
