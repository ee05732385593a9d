/*
 * Item-click handler for the Journal_setting_P1 list that highlights the tapped row, opens its
 * parameter list, then schedules clearing the highlight.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingP1ItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_P1 listener;

    JournalSettingP1ItemClickListener(Journal_setting_P1 setting) {
        this.listener = setting;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        this.listener.adapter.setSelectedIndex(n);
        this.listener.adapter.notifyDataSetChanged();
        this.listener.openParamList(n);
        // After 250 ms the reset task sets the selected index back to -1, which unhighlights the
        // row.
        new Handler().postDelayed(new JournalSettingP1ResetSelectionTask(this), 250L);
    }
}
