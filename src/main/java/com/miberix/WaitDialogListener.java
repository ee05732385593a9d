/*
 * Click handler whose sole effect is dismissing the AlertDialog passed to its constructor.
 */
package com.miberix;

import android.app.AlertDialog;
import android.view.View;

class WaitDialogListener implements View.OnClickListener {
	private final AlertDialog dialog;
	WaitDialogListener(AlertDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
