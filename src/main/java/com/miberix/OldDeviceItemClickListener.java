/*
 * Item click handler for the old device list. It stops discovery, extracts a device address from
 * the end of the clicked row, and returns it under EXTRA_DEVICE_ADDRESS with RESULT_OK before
 * finishing the activity.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class OldDeviceItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceListActivity_old activity;
	OldDeviceItemClickListener(DeviceListActivity_old activity) {
		this.activity=activity;
	}
	public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
		activity.bluetoothAdapter.cancelDiscovery();
		String info = ((TextView) v).getText().toString();
		String address;
		// entries that do not end in a MAC address fall back to the zero address
		String check=info.substring(info.length() - 3, info.length() - 2);
		// The third-to-last character is a colon only when the row ends in an address such as
		// "...:AB"; the none_found row fails this test, and a row under three characters throws.
		if(check.equals(":")){
			address = info.substring(info.length() - 17);
		}else{
			address="00:00:00:00:00:00";
		}

		Intent intent = new Intent();
		intent.putExtra(DeviceListActivity_old.EXTRA_DEVICE_ADDRESS, address);
		activity.setResult(Activity.RESULT_OK, intent);

		activity.finish();

	}
}
