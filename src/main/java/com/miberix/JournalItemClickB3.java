/*
 * Handles a tap on a warning row: highlights it, stores the position as warnIndex and opens
 * ParametrListActivity for a result with request code 1, clearing the highlight 250 ms later.
 * Entries whose warnDefaults value exceeds 1 are offered warnIntervalsShort, others warnModes.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class JournalItemClickB3 implements AdapterView.OnItemClickListener {
	final JournalListActivity_B3 activity;

	JournalItemClickB3(JournalListActivity_B3 activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.activity.adapter.setSelectedPosition(position);
		this.activity.adapter.notifyDataSetChanged();
		this.activity.warnIndex = position;
		Intent intent = new Intent(this.activity.getApplicationContext(), ParametrListActivity.class);
		intent.putExtra("window_header",
				"\u0418\u043d\u0434\u0438\u043a\u0430\u0446\u0438\u044f \u0441\u043e\u0431\u044b\u0442\u0438\u044f");
		intent.putExtra("number_indicator_in", 0);
		JournalListActivity_B3 journal = this.activity;
		// warnIndexMap turns the row into a stored slot; a loaded value above 1 is lowered by one,
		// e.g. 3 becomes 2, while 0 and 1 pass unchanged.
		int indicatorType = journal.loadWarnInterval(journal.warnIndexMap[journal.warnIndex]);
		if(indicatorType > 1) {
			indicatorType--;
		}

		if(journal.warnDefaults[journal.warnIndexMap[journal.warnIndex]] > 1) {
			intent.putExtra("list_to_adapter", this.activity.warnIntervalsShort);
		} else {
			intent.putExtra("list_to_adapter", this.activity.warnModes);
		}

		intent.putExtra("tip_indicator_in", indicatorType);
		this.activity.startActivityForResult(intent, 1);
		(new Handler()).postDelayed(new ClearJournalSelectionB3Task(this), 250L);
	}
}
