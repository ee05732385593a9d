/*
 * Handles a tap on a SettingListActivity_B0_tank row: the row is highlighted, its position goes to
 * onCommandSent, and TankDeselectRunnable clears the highlight 250 ms later through a new Handler.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class TankItemClickListener implements AdapterView.OnItemClickListener {

	final SettingListActivity_B0_tank activity;
	TankItemClickListener(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank;;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {

		activity.adapter.setSelectedIndex(i);
		activity.adapter.notifyDataSetChanged();

		activity.onCommandSent(i);

		Handler handler = new Handler();
		handler.postDelayed(new TankDeselectRunnable(this), 250L);

	}
}
