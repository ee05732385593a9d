/*
 * Click handler that starts a scan on the old device list activity and then hides the pressed
 * view.
 */
package com.miberix;

import android.view.View;

class HideButtonClickListener implements View.OnClickListener {
	final DeviceListActivity_old activity;
	HideButtonClickListener(DeviceListActivity_old activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		activity.startScan();
		v.setVisibility(View.GONE);
	}
}
