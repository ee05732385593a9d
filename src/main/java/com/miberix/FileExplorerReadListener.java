package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.miberix.bootloader.FileexplorerActivity_USB;

/**
 * Sets mode 0, then restores settings, then closes; the context must be a
 * FileexplorerActivity_USB.
 */
class FileExplorerReadListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	FileExplorerReadListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((FileexplorerActivity_USB) context).setMode(0);
		((FileexplorerActivity_USB) context).restoreSettings();
		dialog.dismiss();
	}
}
