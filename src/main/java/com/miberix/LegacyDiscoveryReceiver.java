/*
 * Handles Bluetooth discovery broadcasts for DeviceListActivity_old. It clears devices when a scan
 * starts and records each named device once. Unbonded devices whose names end in "SPP" or "TEK"
 * are listed as "name\naddress" rows. When discovery finishes, it stops the title progress
 * indicator, sets the select_device title, and adds the bare none_found text if the list is empty.
 */
package com.miberix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LegacyDiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity_old activity;
	LegacyDiscoveryReceiver(DeviceListActivity_old activity) {
		super();
		this.activity=activity;
	}
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean flag=true;
		if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
		{
			activity.devices.clear();
		}else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			flag=true;
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if(device.getName()!=null){
				String DeviceName=device.getName();
				if(activity.devices.contains(device)==false){
					activity.devices.add(device);
				}else{
					flag=false;
				}
				if(flag){
					if(DeviceName.length()>=3){
						// Only the last three characters are compared; names shorter than three
						// characters are skipped.
						DeviceName=DeviceName.substring(DeviceName.length() - 3);
						if(DeviceName.equals("SPP")||DeviceName.equals("TEK"))
						{
							if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
								activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
							}
						}
					}
				}
			}else{
				Log.e("MyLogs", "DeviceName null ");
			}
		}else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(R.string.select_device);
			if (activity.newDevicesAdapter.getCount() == 0) {
				String noDevices = activity.getResources().getText(R.string.none_found).toString();
				// This row has no address suffix; OldDeviceItemClickListener checks for a colon
				// before reading an address from a row.
				activity.newDevicesAdapter.add(noDevices);
			}
		}
	}
}
