/*
 * Flashes a selection on the tapped widget-settings row: it marks the position, redraws the list,
 * and opens the color picker for it. It then posts a reset task on the calling thread's Handler
 * that clears the mark after 250 ms.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

// 菜单项点击监听器
class JournalSettingB4WidgetItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_B4_widget activity;

    // 构造函数
    JournalSettingB4WidgetItemClickListener(Journal_setting_B4_widget activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置选中的菜单项
        activity.adapter.setSelectedIndex(position);
        // 通知适配器数据变化
        activity.adapter.notifyDataSetChanged();
        // 打开颜色选择器
        activity.openColorPicker(position);
        // 延迟250ms后重置选中状态
        new Handler().postDelayed(new JournalSettingB4WidgetItemResetTask(this), 250);
    }
}
