/*
 * Item click handler for the old device list. It stops discovery, takes the last 17 characters of
 * the clicked row as the device address, returns that address under EXTRA_DEVICE_ADDRESS with
 * RESULT_OK, and finishes the activity.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceSelectClickListener implements AdapterView.OnItemClickListener {
	final DeviceListActivity_old activity;
	DeviceSelectClickListener(DeviceListActivity_old activity){
		this.activity=activity;
	}
	public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
		activity.bluetoothAdapter.cancelDiscovery();

		String info = ((TextView) v).getText().toString();

		// 17 characters is six two-digit hex bytes plus five colons; a row shorter than that
		// throws here.
		String address = info.substring(info.length() - 17);

		Intent intent = new Intent();
		intent.putExtra(DeviceListActivity_old.EXTRA_DEVICE_ADDRESS, address);
		activity.setResult(Activity.RESULT_OK, intent);

		activity.finish();

	}
}
