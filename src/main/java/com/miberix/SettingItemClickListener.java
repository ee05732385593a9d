/*
 * On a tap in the settings list, highlights the row and opens the setting through openSetting. It
 * then posts SettingSelectionResetRunnable 250 ms later to clear the highlight.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingListActivity_A activity;

    SettingItemClickListener(SettingListActivity_A a)
    {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
    {
        activity.adapter.setSelectedIndex(position);
        activity.adapter.notifyDataSetChanged();
        
        activity.openSetting(position);
        // The Handler binds to the clicking thread's Looper. The reset reaches the adapter through
        // this listener's activity.
        new Handler().postDelayed(new SettingSelectionResetRunnable(this), 250);
    }
}
