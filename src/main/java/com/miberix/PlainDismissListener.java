/*
 * Dialog button handler that dismisses the calling dialog, ignoring which button was pressed.
 */
package com.miberix;

import android.content.DialogInterface;

class PlainDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
