package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the details of one trip record from journal7, skipping empty slots.
 */
class JournalItemClickB1 implements AdapterView.OnItemClickListener {
    final JournalListActivity_B1 activity;

    JournalItemClickB1(JournalListActivity_B1 activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // each record is 20 values long; an empty record has 0 in its third value
        int recordStart = position * 20;
        // Empty records are ignored without highlighting or opening anything.
        if (JournalListActivity_B1.journal7[recordStart + 2] != 0) {
            this.activity.sAdapter.setSelectedPosition(position);
            this.activity.sAdapter.notifyDataSetChanged();
            // A byte is enough since it only counts to 20.
            byte offset = 0;

            while (true) {
                if (offset >= 20) {
                    Intent intent = new Intent();
                    Class target = JournalListActivity_C2.class;
                    intent.setClass(this.activity.getApplicationContext(), target);
                    intent.putExtra("journal7", JournalListActivity_B1.journalTemp);
                    intent.putExtra("journal8", JournalListActivity_B1.journal8);
                    this.activity.startActivity(intent);
                    (new Handler()).postDelayed(new ClearJournalSelectionB1Task(this), 250L);
                    break;
                }

                // Copies record n from journal7[n*20 .. n*20+19], e.g. position 3 reads 60 to
                // 79.
                JournalListActivity_B1.journalTemp[offset] = JournalListActivity_B1.journal7[position * 20 + offset];
                ++offset;
            }
        }

    }
}
