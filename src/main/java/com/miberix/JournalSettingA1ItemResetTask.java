/*
 * Clears the menu highlight: index -1 matches no row, and notifyDataSetChanged redraws the list so
 * the mark disappears. It reaches the adapter through the listener that posted it.
 */
package com.miberix;

/**
 * 菜单项重置任务类
 */
class JournalSettingA1ItemResetTask implements Runnable {
    final JournalSettingA1ItemClickListener clickListener;

    JournalSettingA1ItemResetTask(JournalSettingA1ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.adapter.setSelectedIndex(-1);
        clickListener.activity.adapter.notifyDataSetChanged();
    }
}
