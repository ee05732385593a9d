/*
 * Handles Bluetooth discovery broadcasts for DeviceListActivity. When a scan starts, it clears the
 * activity's devices list. Each found device that has a name is recorded once in devices. Unbonded
 * devices whose names end in one of four suffixes are shown in newDevicesAdapter as
 * "name\naddress" rows. When discovery finishes, it resets the header text and adds the none_found
 * row if nothing was listed.
 */
package com.miberix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity activity;
	DeviceDiscoveryReceiver(DeviceListActivity activity) {
		super();
		this.activity=activity;
	}
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean flag=true;
		if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
		{
			// Only devices is cleared here; rows already in newDevicesAdapter stay.
			activity.devices.clear();
		}else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			flag=true;
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if(device.getName()!=null){
				String DeviceName=device.getName();
				// devices serves as a seen set, so a repeat broadcast for the same device sets
				// flag false and the device is not listed twice.
				if(activity.devices.contains(device)==false){
					activity.devices.add(device);
				}else{
					flag=false;
				}
				if(flag){
					if(DeviceName.length()>=3){
						// Keeps the last three characters, so a name "Meter SPP" becomes "SPP";
						// names shorter than three characters are never listed.
						DeviceName=DeviceName.substring(DeviceName.length() - 3);
						if(DeviceName.equals("SPP")||DeviceName.equals("ics")||DeviceName.equals("DII")||DeviceName.equals("lti"))
						{
							// Bonded devices are still recorded in devices but are not added to
							// the visible list.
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
			TextView textSettingParam=(TextView)activity.findViewById(R.id.TextDialogHeader_param);
			textSettingParam.setText("Выберите устройство");

			if (activity.newDevicesAdapter.getCount() == 0) {
				String noDevices = activity.getResources().getText(R.string.none_found).toString();
				// The none_found text gets an address-shaped suffix, so the row keeps the same
				// name-newline-address form as found devices.
				activity.newDevicesAdapter.add(noDevices+ "\n" + "00:00:00:00:00:00");
			}
		}
	}
}
