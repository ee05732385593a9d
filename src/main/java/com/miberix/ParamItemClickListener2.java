/*
 * Handles a tap in the P3 list. It highlights the row, records it as currentIndex and opens
 * ParametrListActivity for a result, passing the row title, the list of choices and the
 * preselected entry. It then clears the highlight 250 ms later through ParamItemResetTask.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ParamItemClickListener2 implements AdapterView.OnItemClickListener {
    final SettingListActivity_P3 owner;

    ParamItemClickListener2(SettingListActivity_P3 owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.adapter.setSelectedPosition(position);
        this.owner.adapter.notifyDataSetChanged();
        this.owner.currentIndex = position;
        Intent intent = new Intent(this.owner.getApplicationContext(), ParametrListActivity.class);
        intent.putExtra("window_header", " " + SettingListActivity_P3.itemTitlesAlt[this.owner.currentIndex]);
        intent.putExtra("number_indicator_in", 0);
        // The row is mapped through itemIndexMap to a storage slot. Stored values above 1 are
        // shifted down by one to give the preselected position: 3 becomes 2, while 0 and 1 stay as
        // they are.
        int selected = this.owner.loadValue(this.owner.itemIndexMap[this.owner.currentIndex]);
        if (selected > 1) {
            --selected;
        }

        // Slots whose type is above 1 get shortIntervalLabels as choices, and all others get
        // oneTimeIntervalLabels.
        if (this.owner.itemTypes[this.owner.itemIndexMap[this.owner.currentIndex]] > 1) {
            intent.putExtra("list_to_adapter", this.owner.shortIntervalLabels);
        } else {
            intent.putExtra("list_to_adapter", this.owner.oneTimeIntervalLabels);
        }

        intent.putExtra("tip_indicator_in", selected);
        this.owner.startActivityForResult(intent, 1);
        (new Handler()).postDelayed(new ParamItemResetTask(this), 250L);
    }
}
