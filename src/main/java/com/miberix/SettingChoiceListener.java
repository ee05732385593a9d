/*
 * List-dialog handler that passes the tapped item index to selectOption on the
 * SettingListActivity_B0 context, then dismisses the dialog.
 */
package com.miberix;

import android.content.Context;
import android.content.DialogInterface;

class SettingChoiceListener implements DialogInterface.OnClickListener {
	private final Context context;
	SettingChoiceListener(Context context){
		this.context =context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((SettingListActivity_B0)context).selectOption(which);
		dialog.dismiss();
	}
}
