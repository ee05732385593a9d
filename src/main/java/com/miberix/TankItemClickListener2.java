/*
 * Handles a tap in the tank list. It highlights the row, calls openTankSettings with the position,
 * and clears the highlight 250 ms later through TankItemResetTask.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class TankItemClickListener2 implements AdapterView.OnItemClickListener {
    final SettingListActivity_Tank_A owner;

    TankItemClickListener2(SettingListActivity_Tank_A owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.adapter.setSelectedIndex(position);
        this.owner.adapter.notifyDataSetChanged();
        this.owner.openTankSettings(position);
        (new Handler()).postDelayed(new TankItemResetTask(this), 250L);
    }
}
