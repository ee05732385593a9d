/*
 * Briefly highlights a tapped menu row: the position is marked selected and the adapter redrawn,
 * openMenuItem handles the choice, and a reset task posted on a Handler for the calling thread
 * clears the mark 250 ms later.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单项点击监听器
 */
class JournalSettingA1ItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_A1 activity;

    JournalSettingA1ItemClickListener(Journal_setting_A1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.setSelectedIndex(position);
        activity.adapter.notifyDataSetChanged();
        activity.openMenuItem(position);

        // 延迟重置选中状态
        new Handler().postDelayed(new JournalSettingA1ItemResetTask(this), 250);
    }
}
