package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * Like JournalItemClickB1, but this screen's records start at journal7 offset 420.
 */
class JournalItemClickB2 implements AdapterView.OnItemClickListener {
	final JournalListActivity_B2 activity;

	JournalItemClickB2(JournalListActivity_B2 activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// records of this list start at offset 420, 20 values each
		int recordStart = position * 20 + 420;
		// An empty record, with 0 in its third value, is not opened.
		if (JournalListActivity_B2.journal7[recordStart + 2] != 0) {
			this.activity.sAdapter.setSelectedPosition(position);
			this.activity.sAdapter.notifyDataSetChanged();
			byte offset = 0;

			while (true) {
				if (offset >= 20) {
					Intent intent = new Intent();
					Class target = JournalListActivity_C2.class;
					intent.setClass(this.activity.getApplicationContext(), target);
					intent.putExtra("journal7", JournalListActivity_B2.journalTemp);
					intent.putExtra("journal8", JournalListActivity_B2.journal8);
					this.activity.startActivity(intent);
					(new Handler()).postDelayed(new ClearJournalSelectionB2Task(this), 250L);
					break;
				}

				// Position n reads journal7[420 + n*20 ..], e.g. position 1 reads 440 to 459.
				JournalListActivity_B2.journalTemp[offset] = JournalListActivity_B2.journal7[position * 20 + offset + 420];
				++offset;
			}
		}

	}
}
