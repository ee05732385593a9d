/*
 * Handles a tap on a SettingListActivity_B0 row: it highlights the row, passes the position to
 * onValueChanged, and after 250 ms posts DeselectRunnable to clear the highlight.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{

	final SettingListActivity_B0 activity;

	ItemClickListener(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {

		

		activity.adapter.setSelectedIndex(i);
		activity.adapter.notifyDataSetChanged();
		activity.onValueChanged(i);


		Handler handler = new Handler();
		handler.postDelayed(new DeselectRunnable(this), 250L);

	}
}
