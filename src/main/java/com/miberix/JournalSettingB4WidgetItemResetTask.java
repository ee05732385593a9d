/*
 * Clears the widget screen's row highlight once the 250 ms delay ends: index -1 matches no row,
 * and notifyDataSetChanged redraws the list without the mark.
 */
package com.miberix;

// 菜单项重置任务
class JournalSettingB4WidgetItemResetTask implements Runnable {
    final JournalSettingB4WidgetItemClickListener clickListener;

    // 构造函数
    JournalSettingB4WidgetItemResetTask(JournalSettingB4WidgetItemClickListener clickListener) {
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
