/*
 * Cancel handler that calls markUnchanged on the Journal_setting_P1 context and then closes the
 * dialog; any other context type makes the cast throw.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class JournalCancelListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;

	JournalCancelListener(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((Journal_setting_P1) context).markUnchanged();
		dialog.dismiss();
	}
}
