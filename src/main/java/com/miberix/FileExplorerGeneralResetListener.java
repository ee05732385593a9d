package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.miberix.bootloader.FileexplorerActivity_USB;

/**
 * Reports general reset result 1 to FileexplorerActivity_USB and then closes the dialog.
 */
class FileExplorerGeneralResetListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	FileExplorerGeneralResetListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((FileexplorerActivity_USB) context).onGeneralResetResult(1);
		dialog.dismiss();
	}
}
