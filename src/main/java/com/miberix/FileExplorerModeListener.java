package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.miberix.bootloader.FileexplorerActivity;
import com.miberix.bootloader.FileexplorerActivity_USB;

/**
 * Sets mode 1, then restores settings, then closes; the context is the USB or the Bluetooth
 * file explorer screen.
 */
class FileExplorerModeListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	FileExplorerModeListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof FileexplorerActivity) {
			((FileexplorerActivity) context).setMode(1);
			((FileexplorerActivity) context).restoreSettings();
		} else {
			((FileexplorerActivity_USB) context).setMode(1);
			((FileexplorerActivity_USB) context).restoreSettings();
		}
		dialog.dismiss();
	}
}
