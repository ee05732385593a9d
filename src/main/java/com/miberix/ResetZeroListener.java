/*
 * Button handler that passes 0 to resetAlertFlag on the SettingListActivity_B0 context, the same
 * call FloatInputConfirmListener makes for empty input, then dismisses the dialog.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ResetZeroListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;
	ResetZeroListener(Context context, AlertDialog dialog) {

		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((SettingListActivity_B0) context).resetAlertFlag(0f);
		dialog.dismiss();
	}
}
