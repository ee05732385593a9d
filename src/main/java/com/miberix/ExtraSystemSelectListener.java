package com.miberix;

import android.content.DialogInterface;

// Choice of an extra system in the list dialog
class ExtraSystemSelectListener implements DialogInterface.OnClickListener {

	final ServiceListActivity_A activity;
	// 0 - protocol list, 1 - system menu, 2 - fault codes, 3 - parameters
	final int page;

	ExtraSystemSelectListener (ServiceListActivity_A activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		activity.openExtraSystem(page, which);

	}

 }
