/*
 * Consumes every long press on the SettingListActivity_B0 list by returning true, which keeps the
 * press from also being delivered as an item click.
 */
package com.miberix;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickConsumer implements AdapterView.OnItemLongClickListener{

	final SettingListActivity_B0 activity;
	ItemLongClickConsumer(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		
		return true;
	}
}
