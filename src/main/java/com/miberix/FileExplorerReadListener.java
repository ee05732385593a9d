package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.miberix.bootloader.FileexplorerActivity;
import com.miberix.bootloader.FileexplorerActivity_USB;

/**
 * Sets mode 0, then restores settings, then closes; the context is the USB or the Bluetooth
 * file explorer screen.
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
		if (context instanceof FileexplorerActivity) {
			((FileexplorerActivity) context).setMode(0);
			((FileexplorerActivity) context).restoreSettings();
		} else {
			((FileexplorerActivity_USB) context).setMode(0);
			((FileexplorerActivity_USB) context).restoreSettings();
		}
		dialog.dismiss();
	}
}
