/*
 * Confirm handler for a numeric input dialog. It reads the ad_edit_text field, parses it as a
 * float, and passes the result to resetAlertFlag on the SettingListActivity_B0 context before
 * closing.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class FloatInputConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	FloatInputConfirmListener(AlertDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		EditText editText = (EditText) dialog.getWindow().findViewById(R.id.ad_edit_text);
		String stringForInt = editText.getText().toString();

		if (stringForInt.length() == 0) {
			// Empty input counts as 0; text that does not parse returns before dismiss, so the
			// dialog stays open.
			stringForInt = "0";
		}

		float newAlertFlag;
		try {
			// parseFloat trims surrounding spaces and accepts exponents, so " 1e2 " becomes 100.0.
			newAlertFlag = Float.parseFloat(stringForInt);
		} catch (NumberFormatException e) {
			return;
		}

		((SettingListActivity_B0) context).resetAlertFlag(newAlertFlag);

		dialog.dismiss();
	}
}
