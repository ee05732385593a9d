/*
 * Confirm handler that calls confirm on the ServiceListActivity_B2 context before dismissing the
 * dialog; a context of any other type makes the cast throw.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ServiceListConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;
		ServiceListConfirmListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((ServiceListActivity_B2) context).confirm();
		dialog.dismiss();
	}
}
