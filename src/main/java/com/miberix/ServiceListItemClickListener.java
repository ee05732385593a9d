package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

// Click listener for ListView
class ServiceListItemClickListener implements AdapterView.OnItemClickListener {

	final ServiceListActivity_A activity;

	ServiceListItemClickListener (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Set selected position and update view
		activity.adapter.setSelectedIndex(pos);
		activity.adapter.notifyDataSetChanged();

		// Perform selected item action
		activity.selectItem(pos);

		// Reset position and update view handler 

		Handler handler = new Handler();

		// The highlight is cleared 250 ms later so the tap is visible only briefly.
		handler.postDelayed(new ItemSelectionResetTask(this), 250);

	}

}
