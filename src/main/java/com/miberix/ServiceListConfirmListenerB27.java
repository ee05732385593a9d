/*
 * Confirm handler that calls confirm on the ServiceListActivity_B27 context and then dismisses the
 * dialog; any other context type makes the cast throw.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ServiceListConfirmListenerB27 implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;
	ServiceListConfirmListenerB27(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((ServiceListActivity_B27) context).confirm();
		dialog.dismiss();
	}
}
