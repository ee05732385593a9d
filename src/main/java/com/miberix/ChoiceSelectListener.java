/*
 * Forwards the index picked in a dialog list to the hosting activity, which must be a
 * JournalListActivity_B3 or the cast fails.
 */
package com.miberix;

import android.content.Context;
import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {
        private final Context activity;

        ChoiceSelectListener(Context activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface popupActivity, final int which) {

            ((JournalListActivity_B3) activity).setSelectedIndex(which);

        }

    }
