package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Calls requestReset on the SettingListActivity_Serv context and then closes the dialog.
 */
class SettingsServiceConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;
	SettingsServiceConfirmListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((SettingListActivity_Serv) context).requestReset();
		dialog.dismiss();
	}
}
