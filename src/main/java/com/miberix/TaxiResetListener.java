/*
 * Button handler that calls toggleRun with 0 on the Taxi_multiscreen context, then closes the
 * dialog; the context must be that activity.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class TaxiResetListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;
	TaxiResetListener(Context context, AlertDialog dialog) {

		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((Taxi_multiscreen) context).toggleRun(0f);
		dialog.dismiss();
	}
}
