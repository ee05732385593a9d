package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.miberix.bootloader.FileexplorerActivity;
import com.miberix.bootloader.FileexplorerActivity_USB;

/**
 * Reports general reset result 0 to the file explorer screen (USB or Bluetooth) and then closes
 * the dialog.
 */
class FileExplorerOptionListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	FileExplorerOptionListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof FileexplorerActivity)
			((FileexplorerActivity) context).onGeneralResetResult(0);
		else
			((FileexplorerActivity_USB) context).onGeneralResetResult(0);
		dialog.dismiss();
	}
}
