/*
 * Marks the clicked row as selected in the owning activity's deviceAdapter and redraws the list.
 */
package com.miberix;

import android.view.View;
import android.widget.AdapterView;

class ParameterItemClickListener implements AdapterView.OnItemClickListener {

    final W_ParametrListActivity activity;
    ParameterItemClickListener(W_ParametrListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        activity.deviceAdapter.setSelected(position);
        // The list rebinds its rows, so the new selection becomes visible.
        activity.deviceAdapter.notifyDataSetChanged();
    }
}
