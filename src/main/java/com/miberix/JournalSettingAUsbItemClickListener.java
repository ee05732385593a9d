/*
 * Marks the tapped menu row selected and redraws the list, lets openMenuItem act on the position,
 * then posts a reset task that clears the mark after 250 ms on the calling thread's Handler.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalSettingAUsbItemClickListener implements AdapterView.OnItemClickListener {
    final Journal_setting_A_USB activity;

    JournalSettingAUsbItemClickListener(Journal_setting_A_USB activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.setSelectedIndex(position);
        activity.adapter.notifyDataSetChanged();
        activity.openMenuItem(position);
        new Handler().postDelayed(new JournalSettingAUsbItemResetTask(this), 250);
    }
}
