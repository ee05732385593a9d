/*
 * Shows a four-entry settings menu. Tapping an entry either opens another activity or starts a
 * read from the controller on a worker thread, shown with a progress dialog. Outgoing packets
 * leave through a broadcast, and helper runnables and handlers are built with this activity so
 * they can reach its dialogs, flags and handlers. The static instance points at the live screen
 * only between onCreate and onDestroy. The class also stores the Bluetooth MAC and a protocol name
 * list in shared preferences, and restarts the alert service when the device picker returns a new
 * address.
 */
package com.miberix;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miberix.bootloader.FileexplorerActivity_USB;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;

public class Journal_setting_A_USB extends ListActivity {
	
	/**
	 * Key under which the MAC is kept in this activity's private preferences.
	 */
	final String mac = "mac";
	SharedPreferences prefs;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no screen is alive and any
	 * user of it must check for null.
	 */
	public static Journal_setting_A_USB instance = null;
		
	/**
	 * Order matters: openMenuItem switches on the clicked list position, so index 0 to 3 here
	 * match cases 0 to 3 there.
	 */
	public static final String[] menuTitles = {
		"Настройки МК", 
		"Настройки программы", 
		"Настройки бака",
		"Обновление ПО",
	};
	
	public static int selectedMenu = 0;
	ColorItemAdapter adapter;
	Handler uiHandler;
	
	ProgressDialog progressDialog;
	ProgressDialog checkProgressDialog;
	
	// ************************************************************************
	
	void saveMacAddress() {
		// Writes the same MAC to two stores: the activity-private preferences under "mac" and the
		// shared "bt_file" file under "BT_MAC". commit writes synchronously before returning.
		prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(mac, MainActivity.bluetoothMac);
		ed.commit();
		
		SharedPreferences settings = getSharedPreferences("bt_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("BT_MAC", MainActivity.bluetoothMac);
        editor.commit();
	}
		
	// ************************************************************************
	
	// Функция вызываетя при нажатии на пункт меню
	void openMenuItem(int position) {
		
		Intent it = new Intent();
		
		// Positions 0 and 2 talk to the controller and are refused with a warning toast while
		// counterAd equals 1. Positions 1 and 3 always open their activity. Any other position
		// does nothing.
		switch (position) {

		case 0:
			if(MainActivity.counterAd==1)
			{
			showToast("Прошивка МК не соответствует версии программы \n" +
					"Связь заблокирована\n" +
					"Переустановите ПО МК \n (Настройки > Обновление ПО)");
			
			}
			else
			{
			readSettings();
			
			}
			break;

		case 1:	
			
			it.setClass(getApplicationContext(), Journal_setting_A1.class);
			startActivity(it);
			break;
		case 2:
			if(MainActivity.counterAd==1)
			{
			showToast("Прошивка МК не соответствует версии программы \n" +
					"Связь заблокирована\n" +
					"Переустановите ПО МК \n (Настройки > Обновление ПО)");		
			}
			else
			{
				
			readBackupSettings();
			
			}
			break;
		case 3:	
			it.setClass(getApplicationContext(), FileexplorerActivity_USB.class);
			startActivity(it);
			break;
		}
	}
	
	public void showToast(String message) { 
		View layout = getLayoutInflater()
				.inflate(R.layout.custom_toast,
						(ViewGroup) findViewById(R.id.custom_toast_layout_id));

		ImageView imgV1 = (ImageView) layout.findViewById(R.id.imageView1);
		imgV1.setImageResource(R.drawable.alarm);
		TextView toastTextView = (TextView) layout.findViewById(R.id.textView1);
		toastTextView.setText(message);
		// ORing with 0xff000000 forces full opacity, so a saved colour 0x336699 becomes 0xff336699
		// even if its alpha byte was 0.
		toastTextView.setTextColor(0xff000000 | ColorPickerActivity.savedColor2);
		layout.setBackgroundResource(R.drawable.backrepeat_l);

		// Установка фона тоста
		Drawable d = layout.getBackground();

		if (d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			// mutate gives this background its own state, so changing the tile mode does not alter
			// other drawables loaded from the same resource.
			bd.mutate();
			bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		}

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	//**********************************************************************************************

	void saveProtocols(ArrayList<String> protocols) {
        
    	SharedPreferences settings = getSharedPreferences("Protocols", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
				
		// Slot 0 holds the count and slots 1..n hold the names, e.g. ["A","B"] gives
		// protocol_name0=2, protocol_name1="A", protocol_name2="B". loadProtocols reads this same
		// layout. Entries above a shorter new count stay stored but are never read.
		editor.putInt("protocol_name" + "0", protocols.size());
		
		for (int i = 1; i <= protocols.size(); i++) {
			editor.putString("protocol_name" + i, protocols.get(i-1));
		}
        editor.commit();
    }

	//**********************************************************************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Every list tap is routed to openMenuItem with its position.
		getListView().setOnItemClickListener(new OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				openMenuItem(position);
			}
		});
		
		uiHandler = new Handler();
		adapter = new ColorItemAdapter(this, menuTitles);		
		setListAdapter(adapter);
		
		// Published only after the adapter is set, so code that reaches the screen through
		// instance finds the list ready.
		instance = Journal_setting_A_USB.this;
	}
	
	//**********************************************************************************************
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	//**********************************************************************************************
	
	protected void sendBroadcastData(byte[] written) {
		// Each packet this class sends goes out here as the raw bytes under "broadcast_result",
		// tagged with task code 100.
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", written);
		sendBroadcast(intent);
	}
	
	//**********************************************************************************************
	
	protected void readBackupSettings() {	
		// Four steps are shown. The dialog is created and shown before the worker starts, so the
		// worker finds progressDialog already set.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Считываю настройки бака");
		progressDialog.setMax(4);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		Thread thread = new Thread(new JournalSettingAUsbBulkSender(this));
		thread.start();
	}
	
	//**********************************************************************************************
	
	void initializeData(int protoCount)
	{
		// Both shared collections are emptied before a new initialisation starts.
		MainActivity.messageQueue.clear();
		MainActivity.protocolList.clear();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Инициализация данных");
		progressDialog.setMax(protoCount);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		// Unlike the read dialogs, this one cannot be dismissed by the user while initialisation
		// runs.
		progressDialog.setCancelable(false);
		progressDialog.show();		
		
		MainActivity.transferActive = false;
				
		byte[] message = PacketBuilder.build(22);
		// Byte 4 carries the dialog's current progress, which is 0 for a freshly created dialog.
		message[4] = (byte) progressDialog.getProgress();
		message[message.length - 1] = 0;
		byte crc = 0;

		for (int i = 0; i < message.length - 1; i++) {
			crc += message[i];
		}
		// The last byte is the two's complement of the byte sum of all earlier bytes, so the whole
		// packet sums to zero mod 256. For example, earlier bytes summing to 0x25 give 0xDB, and
		// 0x25 + 0xDB = 0x100.
		message[message.length - 1] = (byte) ((~crc) + 1);		
		
		sendBroadcastData(message);
		waitingReply = false;					
		
		initHandler = new JournalSettingAUsbPacketHandler(this);
		// The handler gets its first message 300 ms after the packet is sent.
		initHandler.sendEmptyMessageDelayed(0, 300);
	}
	
	/**
	 * Field initialisers run when the activity object is constructed, so each task is built once
	 * per activity and holds it from the start.
	 */
	Runnable readSettingsTask = new JournalSettingAUsbNoReplyTask(this);
	Runnable readBackupTask = new JournalSettingAUsbOpenListTask(this);
	Runnable checkDataTask = new JournalSettingAUsbCheckTask(this);	
	
	boolean  waitingReply = false;
	
	Handler initHandler;
	
	//**********************************************************************************************
	
	protected void readSettings() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Считываю настройки");
		// Eight steps, against four for the tank-settings read.
		progressDialog.setMax(8);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		
		Thread thread = new Thread(new JournalSettingAUsbBulkReader(this));
		thread.start();
	}	
	
	//**********************************************************************************************

	void openSettingList() {

		Intent it = new Intent();
		it.setClass(getApplicationContext(), SettingListActivity_Tank_A.class);
		startActivity(it);
	}
	
	//**********************************************************************************************
	
	void checkData() {
		
		// The flag is cleared before the check packet goes out. The handler gets its first message
		// 200 ms later, and the dialog allows up to 200 steps.
		MainActivity.transferActive = false;
				
		byte[] message = PacketBuilder.build(21);
		sendBroadcastData(message);
		checkProgressDialog = new ProgressDialog(this);
		checkProgressDialog.setMessage("Проверка данных");
		checkProgressDialog.setMax(200);
		checkProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		checkProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		checkProgressDialog.show();
		
		checkHandler = new JournalSettingAUsbProgressHandler(this);		
			
		checkHandler.sendEmptyMessageDelayed(0, 200);
	}
	
	Handler checkHandler;
	
	//**********************************************************************************************
	
	String[] loadProtocols() {
        
    	SharedPreferences settings = getSharedPreferences("Protocols", MODE_PRIVATE);
    	// A default of -1 means nothing was saved, which gives an empty array, never null. A
    	// missing name slot comes back as an empty string.
    	int count = settings.getInt("protocol_name0", -1);
        String[] protocols = null;
        
        if (count == -1) {
        	protocols = new String[0];
        } else {
        	protocols = new String[count];
    		
    		for (int i = 1; i <= count; i++) {
    			protocols[i-1] = settings.getString("protocol_name"+ i, "");
    		}
        }
		return protocols;
    }

	//**********************************************************************************************
	
	String readDeviceName() {
		String deviceName = "";
		
		// The first received byte is taken as the packet length and bounds the copy loop below.
		int packSize = MainActivity.receivedData[0];
		
		try {
			// Читаем имя устройства
			Charset charset = Charset.forName("Windows-1251");
			// Unmappable bytes are replaced rather than failing. Any other
			// CharacterCodingException leaves the name empty.
			CharsetDecoder decoder = charset.newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE);

			// The buffer is pre-filled with spaces so unwritten positions decode to spaces that
			// trim removes. The absolute put below starts at index 1, so index 0 always stays a
			// space.
			ByteBuffer bytes = ByteBuffer.wrap(new byte[] { 32, 32, 32, 32, 32,
					32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 });

			// The loop runs from 4 to packSize - 1, i.e. packSize - 5 bytes, and stops early at
			// the first zero byte or once i - 3 reaches the end of the 16-byte buffer.
			for (int i = 4; i < packSize - 5 + 4 && i - 3 < bytes.capacity(); i++) {
				if (MainActivity.receivedData[i] == 0) {
					break;
				}
				bytes.put(i - 3, (byte) MainActivity.receivedData[i]);
			}

			deviceName = decoder.decode(bytes).toString();
			deviceName = deviceName.trim();
		} catch (CharacterCodingException e) {
		}
		return deviceName;
	}
	
	//**********************************************************************************************
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only request code 1 is handled. Other results are ignored.
		switch (requestCode) {

		case 1:
			// Если DeviceListActivity кончил свою работу успешно
			if (resultCode == Activity.RESULT_OK) {
				String previousMac = MainActivity.bluetoothMac;

				// Nothing is saved or restarted when the picker returns the address already in
				// use.
				if (!previousMac.equals(intent.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS))) {

					MainActivity.bluetoothMac = intent.getExtras().getString(
							DeviceListActivity.EXTRA_DEVICE_ADDRESS);

					saveMacAddress();

					// For the all-zero address the service is only stopped. Otherwise it is
					// stopped and then restarted by a starter posted 1.5 s later on the UI
					// handler, so stop and start do not run back to back.
					if (MainActivity.bluetoothMac.equals("00:00:00:00:00:00")) {
						stopService(new Intent(getApplicationContext(),
								AlertService_bind.class));

					} else {
						stopService(new Intent(getApplicationContext(),
								AlertService_bind.class));
						JournalSettingAUsbServiceStarter timerTask = new JournalSettingAUsbServiceStarter(this);

						uiHandler.postDelayed(timerTask, 1500);
					}
				}
			}
			break;
		}
	}
	
	//**********************************************************************************************
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes the adapter rebind every row each time the screen comes back to the front.
		adapter.notifyDataSetChanged();
	}
}
