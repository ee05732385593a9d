/*
 * Handles a tap in the service list. It highlights the row, runs the owner's menu action for that
 * position, and after 250 ms clears the highlight through ServiceItemResetTask.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ServiceItemClickListener2 implements AdapterView.OnItemClickListener {
    final SettingListActivity_Serv owner;

    ServiceItemClickListener2(SettingListActivity_Serv owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.adapter.setSelectedIndex(position);
        this.owner.adapter.notifyDataSetChanged();
        this.owner.runMenuAction(position);
        (new Handler()).postDelayed(new ServiceItemResetTask(this), 250L);
    }
}
