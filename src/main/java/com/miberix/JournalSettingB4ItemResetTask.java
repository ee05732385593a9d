/*
 * Undoes the row highlight 250 ms after a tap by selecting index -1, which matches no row, and
 * redrawing the list through the listener's screen.
 */
package com.miberix;

// 菜单项重置任务
class JournalSettingB4ItemResetTask implements Runnable {
    final JournalSettingB4ItemClickListener clickListener;

    // 构造函数
    JournalSettingB4ItemResetTask(JournalSettingB4ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // 重置菜单项选中状态
        clickListener.activity.adapter.setSelectedIndex(-1);
        // 通知适配器数据变化
        clickListener.activity.adapter.notifyDataSetChanged();
    }
}
