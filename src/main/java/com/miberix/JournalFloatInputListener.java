/*
 * Confirm handler for a numeric input dialog. It parses the ad_edit_text field as a float and
 * passes it to applyValue on the Journal_setting_P1 context, closing the dialog only after that
 * call returns.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class JournalFloatInputListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	JournalFloatInputListener(AlertDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		EditText editText = (EditText) dialog.getWindow().findViewById(R.id.ad_edit_text);
		String stringForInt = editText.getText().toString();

		if (stringForInt.length() == 0) {
			// Empty input becomes 0; text that does not parse returns before dismiss, so the dialog
			// stays open.
			stringForInt = "0";
		}

		float value;
		try {
			// Signs and exponents are accepted, so "-1.5e1" arrives as -15.0.
			value = Float.parseFloat(stringForInt);
		} catch (NumberFormatException e) {
			return;
		}
		((Journal_setting_P1) context).applyValue(value);

		dialog.dismiss();
	}
}
