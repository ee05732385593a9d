/*
 * Confirm handler that calls toggleSchema on the Journal_setting_B8 context and then dismisses the
 * dialog; the stored context must be that activity or the cast throws.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class JournalSettingConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;
	JournalSettingConfirmListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((Journal_setting_B8) context).toggleSchema();
		dialog.dismiss();
	}
}
