/*
 * Shows a list of Bluetooth adapters to pick from. onCreate fills one list with bonded devices
 * whose names end in an accepted three-letter suffix. That list can start with a row built from
 * the address saved under "BT_MAC". A second list is prepared for devices found by discovery. The
 * click listeners and the discovery receiver are separate classes, each constructed with this
 * activity. The receiver is registered for the found, started and finished broadcasts in onCreate
 * and unregistered in onDestroy. startScan relies on the views and on bluetoothAdapter, both set
 * up in onCreate.
 */
package com.miberix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceListActivity extends Activity {
	BluetoothAdapter bluetoothAdapter;	
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	private DeviceNameAdapter pairedDevicesAdapter;	
	DeviceNameAdapter newDevicesAdapter;
	List devices = new ArrayList();
	private String[] placeholders = new String[]{""};
	/**
	 * These listeners and the receiver are created during field initialisation, before onCreate
	 * runs, so they get the activity before its views or adapters exist.
	 */
	private AdapterView.OnItemClickListener pairedItemClickListener = new DeviceSelectListener(this);
	private AdapterView.OnItemClickListener newItemClickListener = new DeviceClickListener(this);
	private final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver(this);	 

	/**
	 * Поиск новых устройств (как в DeviceListActivity_old); окно без заголовка, поэтому
	 * состояние поиска показывается в TextDialogHeader_param.
	 */
	final void startScan(){	      
		((TextView)findViewById(R.id.TextDialogHeader_param)).setText(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// A discovery that is already running is cancelled first, so each call restarts the scan
		// instead of leaving an older one running.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();           
		}
		bluetoothAdapter.startDiscovery();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_list);		

		Button button = (Button) findViewById(R.id.button_scan);
		button.setOnClickListener(new DeviceScanClickListener(this));
		// OR-ing 0xff000000 forces full opacity, e.g. a saved 0x00336699 becomes 0xff336699, so a
		// colour stored without alpha still shows. The three title texts below get the same
		// treatment.
		button.setBackgroundColor(ColorPickerActivity.savedColor0 | 0xff000000); // колір кнопки
		TextView tv = (TextView)getWindow().findViewById(R.id.TextDialogHeader_param);
		TextView tv2 = (TextView)getWindow().findViewById(R.id.title_paired_devices);
		TextView tv3 = (TextView)getWindow().findViewById(R.id.title_new_devices);
		tv.setTextColor(ColorPickerActivity.savedColor2 | 0xff000000);
		tv2.setTextColor(ColorPickerActivity.savedColor2 | 0xff000000);
		tv3.setTextColor(ColorPickerActivity.savedColor2 | 0xff000000);
		// The default result is cancelled, so backing out without a choice reports RESULT_CANCELED
		// unless another result is set later.
		setResult(Activity.RESULT_CANCELED);
		
		pairedDevicesAdapter = new DeviceNameAdapter(this);
		newDevicesAdapter = new DeviceNameAdapter(this);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(pairedItemClickListener);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(newItemClickListener);
		// A single receiver instance serves all three actions, so the one unregisterReceiver call
		// in onDestroy removes all three registrations.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND); 
		this.registerReceiver(discoveryReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); 
		this.registerReceiver(discoveryReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED); 
		this.registerReceiver(discoveryReceiver, filter);
		// getDefaultAdapter returns null on devices without Bluetooth; the paired list is then
		// left without bonded devices.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		SharedPreferences settings = getSharedPreferences("bt_file", 0);		
		String ble_mac = settings.getString("BT_MAC", "00:00:00:00:00:00");
		// The same literal is used as the getString default and in this comparison, so the extra
		// row appears only when a different address has been stored.
		if (!ble_mac.equals("00:00:00:00:00:00"))
			pairedDevicesAdapter.add("Отключить " + ble_mac + "\n" + "Остановить сервис");
		findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE); 
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : null;		
		if (pairedDevices != null && pairedDevices.size() > 0)			
			for (BluetoothDevice device : pairedDevices) {
				String DeviceName = device.getName();
				// A null name is replaced rather than skipped. "OBDSonics" ends in "ics", so such
				// a device passes the suffix filter below and is listed.
				if(DeviceName==null){
					Log.e("MyLogs", "DeviceName  == null");
					DeviceName = "OBDSonics";	
				}	
				// Names shorter than three characters are skipped, since substring(length - 3)
				// would throw on them.
				if (DeviceName.length() >= 3){
					String DeviceNameShort = DeviceName.substring(DeviceName.length() - 3);
					String DeviceMac = device.getAddress();
					String DeviceMac1 = DeviceMac.substring(0, 8);
					String DeviceMac3 = DeviceMac.substring(0, 3);					
					// only adapters whose name ends with a known suffix are listed
					if (DeviceNameShort.equals("SPP") || DeviceNameShort.equals("ics") || DeviceNameShort.equals("DII") || DeviceNameShort.equals("lti")) {								
						pairedDevicesAdapter.add(DeviceName + "\n" + device.getAddress());						
					}
				}	
			}	
	}	

	protected void onDestroy() {
		super.onDestroy();
		// Discovery runs on the adapter rather than the activity and would continue after it is
		// gone, so it is stopped here when an adapter exists.
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}		
		// Without this matching unregister, the receiver registered in onCreate would keep this
		// destroyed activity referenced.
		this.unregisterReceiver(discoveryReceiver);
	}
}
