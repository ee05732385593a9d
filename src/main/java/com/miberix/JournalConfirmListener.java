/*
 * Confirm handler that calls markChanged on the Journal_setting_P1 context and then closes the
 * dialog passed at construction.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class JournalConfirmListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;

	JournalConfirmListener(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((Journal_setting_P1) context).markChanged();
		dialog.dismiss();
	}
}
