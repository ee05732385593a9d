/*
 * Handles a tap in the P4 list. It highlights the row and opens ParametrListActivity for a result,
 * with the row title, soundLabels as the choices and the stored sound value as the preselected
 * entry. It clears the highlight after 250 ms through ParamItemResetTaskP4.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ParamItemClickListenerP4 implements AdapterView.OnItemClickListener {
    final SettingListActivity_P4 owner;

    ParamItemClickListenerP4(SettingListActivity_P4 owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.adapter.setSelectedPosition(position);
        this.owner.adapter.notifyDataSetChanged();
        // currentIndex is kept on the owner and is used below to pick both the title and the
        // storage slot.
        this.owner.currentIndex = position;
        Intent intent = new Intent(this.owner.getApplicationContext(), ParametrListActivity.class);
        intent.putExtra("window_header", " " + SettingListActivity_P4.itemTitles[this.owner.currentIndex]);
        intent.putExtra("number_indicator_in", 0);
        // Like the P3 listener, the row's slot comes from the index map; the value has no shift.
        int selected = this.owner.loadSound(SettingListActivity_P3.itemIndexMap[this.owner.currentIndex]);
        intent.putExtra("list_to_adapter", this.owner.soundLabels);
        intent.putExtra("tip_indicator_in", selected);
        this.owner.startActivityForResult(intent, 1);
        (new Handler()).postDelayed(new ParamItemResetTaskP4(this), 250L);
    }
}
