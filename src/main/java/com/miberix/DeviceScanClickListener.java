package com.miberix;

import android.view.View;

/**
 * Starts a scan and hides the tapped button so it cannot be pressed again
 * (DeviceListActivity counterpart of HideButtonClickListener).
 */
class DeviceScanClickListener implements View.OnClickListener {
	final DeviceListActivity activity;
	DeviceScanClickListener(DeviceListActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		activity.startScan();
		v.setVisibility(View.GONE);
	}
}
