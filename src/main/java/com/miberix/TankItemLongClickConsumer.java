/*
 * Returns true for every long press on the SettingListActivity_B0_tank list, consuming it so the
 * press is not also delivered as an item click.
 */
package com.miberix;

import android.view.View;
import android.widget.AdapterView;

class TankItemLongClickConsumer implements AdapterView.OnItemLongClickListener{

	final SettingListActivity_B0_tank activity;
	TankItemLongClickConsumer(SettingListActivity_B0_tank settinglistactivity_b0_tank) {
		activity = settinglistactivity_b0_tank; 
	}

	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		
		return true;
	}
}
