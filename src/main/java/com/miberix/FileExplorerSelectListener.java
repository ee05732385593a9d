package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.miberix.bootloader.FileexplorerActivity_USB;

/**
 * Reports erase result 1 to FileexplorerActivity_USB and then closes the dialog.
 */
class FileExplorerSelectListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Context context;

	FileExplorerSelectListener(Context context, AlertDialog dialog) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((FileexplorerActivity_USB) context).onEraseResult(1);
		dialog.dismiss();
	}
}
