/*
 * Opens the detail screen C4 for a tapped journal row. It finds the row's 92-byte record in the
 * shared static journalRecords buffer and ignores empty records. Otherwise it highlights the row,
 * copies the record into journalExtra, derives a code number from it and passes record, header and
 * code as intent extras. A quarter second later ClearSelectionRunnable clears the highlight.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

// Слушатель выбора строки в Activity B4
class JournalItemClickListener2  implements AdapterView.OnItemClickListener {

	final JournalListActivity_B4 activity;

	JournalItemClickListener2(JournalListActivity_B4 b){
        activity = b;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// каждая запись журнала занимает 92 байта; пустая запись не открывается
		int lloffset0 = position * 92;
		// For row 3 the record starts at 276 and its code bytes are 280 to 283.
		int llindx0 = lloffset0 + 4;
		// A record whose four code bytes at offset 4 are all zero counts as empty; tapping it does
		// nothing.
		if ((JournalListActivity_B4.journalRecords[llindx0] == (byte) 0) && (JournalListActivity_B4.journalRecords[llindx0+1] == (byte) 0) && (JournalListActivity_B4.journalRecords[llindx0+2] == (byte) 0) && (JournalListActivity_B4.journalRecords[llindx0+3] == (byte) 0)) return;
		activity.listAdapter.setSelectedPosition(position);
		activity.listAdapter.notifyDataSetChanged();
		// journalExtra is a shared static buffer, overwritten with the tapped record on every tap.
		for (int go = 0; go < 92; go ++) {
			JournalListActivity_B4.journalExtra[go] = JournalListActivity_B4.journalRecords[lloffset0+go];
		}

		// Bytes 4 to 6 combine little-endian and byte 7 is left out. For example 0x12, 0x03, 0x00
		// give 18 + 3*256 = 786.
		int dtc_32 = JournalListActivity_B4.journalRecords[lloffset0+4] + JournalListActivity_B4.journalRecords[lloffset0+5] * 256 + JournalListActivity_B4.journalRecords[lloffset0+6] * 65536;
		String ss10 = activity.formatCode(dtc_32) + " ";
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), JournalListActivity_C4.class);
        intent.putExtra("journal7", JournalListActivity_B4.journalExtra);
        intent.putExtra("journal8", JournalListActivity_B4.journalHeader);
		intent.putExtra("DTC_cod",ss10);
        intent.putExtra("DTC_cod_32",dtc_32);
        activity.startActivity(intent);
    	// The 250 ms delay keeps the highlight visible briefly while C4 starts.
    	new Handler().postDelayed(new ClearSelectionRunnable(this), 250);

	}

}
