/*
 * Earlier picker of Bluetooth adapters with the same structure as DeviceListActivity. Bonded
 * devices whose names end in "SPP" or "TEK" fill the paired list, after an optional row for the
 * address saved under "BT_MAC". A receiver registered for the found, started and finished
 * broadcasts serves the second list. This activity keeps its window title and uses it, together
 * with the title-bar progress indicator, to show that a scan is running. It uses plain
 * ArrayAdapters with the device_name row layout.
 */
package com.miberix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceListActivity_old extends Activity {  
	BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter pairedDevicesAdapter;
	ArrayAdapter newDevicesAdapter;
	List devices = new ArrayList();
	public static String EXTRA_DEVICE_ADDRESS = "device_address";      
	private AdapterView.OnItemClickListener pairedItemClickListener = new OldDeviceItemClickListener(this);	
	private AdapterView.OnItemClickListener newItemClickListener = new DeviceSelectClickListener(this);
	private final BroadcastReceiver discoveryReceiver = new LegacyDiscoveryReceiver(this);

	final void startScan(){	      
		// The spinner and the title text show the scan in the title bar, which this activity
		// keeps.
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// Cancelling first makes a running discovery restart instead of being left in place.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();           
		}
		bluetoothAdapter.startDiscovery();
	}	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Cancelled is the outcome reported to the caller until something sets another result.
		setResult(Activity.RESULT_CANCELED);
		Button scanButton = (Button) findViewById(R.id.button_scan);   
		scanButton.setOnClickListener(new HideButtonClickListener(this));
		pairedDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);
		newDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);		
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);		
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(pairedItemClickListener);		
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(newItemClickListener);		
		// The same receiver is registered under three filters, so the single unregisterReceiver in
		// onDestroy removes all of them.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND); 
		this.registerReceiver(discoveryReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); 
		this.registerReceiver(discoveryReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED); 
		this.registerReceiver(discoveryReceiver, filter);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	
		SharedPreferences settings = getSharedPreferences("bt_file", 0);		
		String ble_mac = settings.getString("BT_MAC", "00:00:00:00:00:00");
		// The getString default and this comparison use the same literal, so the row is added only
		// when a different address was saved.
		if (!ble_mac.equals("00:00:00:00:00:00"))
			pairedDevicesAdapter.add("Отключить " + ble_mac + "\n" + "Остановить сервис");
		// Get a set of currently paired devices
		findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);   		
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : null;		
		if (pairedDevices != null && pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				// As in the newer activity, a device with a null name is skipped.
				String DeviceName = device.getName();
				// Names under three characters are skipped, since taking their last three
				// characters would throw.
				if (DeviceName != null && DeviceName.length() >= 3){
					String DeviceNameShort = DeviceName.substring(DeviceName.length() - 3);
					// For example, "OBD SPP" ends in "SPP" and is listed, while "OBD-II" ends in
					// "-II" and is not.
					if (DeviceNameShort.equals("SPP") || DeviceNameShort.equals("TEK"))
						pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
				}	
			}	
		}
	}	


	protected void onDestroy() {
		super.onDestroy();
		// Discovery keeps running on the adapter after the activity ends, so it is stopped here
		// when an adapter exists.
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}		
		this.unregisterReceiver(discoveryReceiver);
	}
}
