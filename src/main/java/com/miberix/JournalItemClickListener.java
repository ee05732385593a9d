/*
 * Handles a tap in the main journal list: the row is highlighted, handleItemClick acts on the
 * position, and ClearJournalSelectionTask removes the highlight 250 ms later.
 */
package com.miberix;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalItemClickListener implements AdapterView.OnItemClickListener {
	final JournalListActivity_A activity;

	JournalItemClickListener(JournalListActivity_A activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.activity.adapter.setSelectedIndex(position);
		this.activity.adapter.notifyDataSetChanged();
		this.activity.handleItemClick(position);
		(new Handler()).postDelayed(new ClearJournalSelectionTask(this), 250L);
	}
}
