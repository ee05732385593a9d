/*
 * Dialog handler that applies the static JournalListActivity_B3.selectedIndex as the warn
 * interval, ignoring the which argument, and then dismisses the dialog.
 */
package com.miberix;

import android.content.Context;
import android.content.DialogInterface;

class JournalChoiceListener implements DialogInterface.OnClickListener {
	private final Context context;
	JournalChoiceListener(Context context){
		this.context =context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JournalListActivity_B3)context).applyWarnInterval(JournalListActivity_B3.selectedIndex);
		dialog.dismiss();
	}
}
