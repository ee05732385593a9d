/*
 * Dialog button handler that dismisses whichever dialog invoked it, regardless of which button.
 */
package com.miberix;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
