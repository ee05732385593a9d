/*
 * A screen for one colour scheme. It lists three colour roles, and tapping a role opens
 * ColorPickerActivity with the role index and the scheme number. The scheme number (1 or 2)
 * arrives as the "schema_number" extra in onCreate, where it is stored statically and copied into
 * ColorPickerActivity.schemaNumber. onActivityResult handles request code 1, which returns a
 * device address: a changed address is saved to two preference files and the alert service is
 * stopped, then restarted for any address other than all zeros. A static instance field points to
 * the live activity between onCreate and onDestroy.
 */
package com.miberix;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


public class Journal_setting_B4 extends ListActivity {

	ColorizedItemAdapter adapter;
	
    /**
     * Key used in this activity's private preferences returned by getPreferences.
     */
    final String prefKey = "mac";
    SharedPreferences prefs;

	/**
	 * Writes the same address to two stores: this activity's own preferences under "mac", and the
	 * shared "bt_file" under "BT_MAC", the file that also holds "auto_run".
	 */
	void saveMacAddress() {
		prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		
		ed.putString(prefKey, MainActivity.bluetoothMac);
		ed.commit();
	
	    {
    	    SharedPreferences data = getSharedPreferences("bt_file", MODE_PRIVATE);
		    SharedPreferences.Editor e=data.edit();
		    e.putString("BT_MAC", MainActivity.bluetoothMac);
		    e.commit();
    	}
	
	}

	void openColorPicker(int position) {
		Intent i_open1 = new Intent();
		// Positions 0..2 pass a color_number equal to the position; any other position starts
		// nothing.
		switch( position ) {
			case 0:
				i_open1.putExtra("color_number", 0);
				i_open1.putExtra("schema_number", schemaNumber);
				i_open1.setClass(getApplicationContext(), ColorPickerActivity.class);
				startActivity(i_open1);
				break;
			case 1:
				i_open1.putExtra("color_number", 1);
				i_open1.putExtra("schema_number", schemaNumber);
				i_open1.setClass(getApplicationContext(), ColorPickerActivity.class);
				startActivity(i_open1);
				break;
			case 2:
				i_open1.putExtra("color_number", 2);
				i_open1.putExtra("schema_number", schemaNumber);
				i_open1.setClass(getApplicationContext(), ColorPickerActivity.class);
				startActivity(i_open1);
				break;
		 }
	}

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance exists.
     */
    public static Journal_setting_B4 instance;

	public static final String[] colorLabels = {
		"Цвет графических элементов",
		"Цвет подписей",
		"Цвет текста"
	};

	public void showToast(String toast) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		
		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(toast);
				
		// OR-ing with 0xff000000 forces a fully opaque alpha, e.g. a stored 0x336699 becomes
		// 0xff336699.
		int tColor = 0xff000000 | ColorPickerActivity.savedColor2;                                     
		text.setTextColor(tColor);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable d = layout.getBackground();
		if ((d != null) && (d instanceof BitmapDrawable)) {;
			BitmapDrawable bd = (BitmapDrawable) d;
			// mutate() gives this drawable its own state, so setting the tile mode does not alter
			// other users of the same resource.
			bd.mutate();
			bd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		}
		
		Toast toastMessage = new Toast(getApplicationContext());
		toastMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toastMessage.setDuration(Toast.LENGTH_SHORT);
		toastMessage.setView(layout);
		toastMessage.show();

	}

	
	/**
	 * Static, defaulting to 1 until onCreate reads the extra.
	 */
	static int schemaNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new JournalSettingB4ItemClickListener(this));
		handler = new Handler();
		
		Bundle schemaBundle = getIntent().getExtras();
		schemaNumber = schemaBundle.getInt("schema_number");
		// Only values 1 and 2 set a title; any other value keeps the default title.
		if (schemaNumber == 1) {
			this.setTitle("Цветовая схема 1");
		} else if (schemaNumber == 2) {
			this.setTitle("Цветовая схема 2");
		}
		// Copied so the picker started from this screen edits the same scheme.
		ColorPickerActivity.schemaNumber = schemaNumber;
	    adapter = new ColorizedItemAdapter(this, colorLabels);
	    this.setListAdapter(adapter);
	    
		Journal_setting_B4.instance = this;
	    
	}

	static public int counter = 0;
	Handler handler;
	Runnable task = new JournalSettingB4NoReplyTask(this);
	boolean pending = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows when returning to this screen, for example from the picker started by
		// openColorPicker.
		adapter.notifyDataSetChanged();  
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	    case 1:
	        // Acts only on RESULT_OK with an address different from the current one; reselecting
	        // the same device changes nothing.
	        if ((resultCode == RESULT_OK) && (!MainActivity.bluetoothMac.equals(data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)))) {
	        	MainActivity.bluetoothMac = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
	    		saveMacAddress();
	        	// The all-zero address only stops the service; any other address also schedules a
	        	// restart.
	        	if (MainActivity.bluetoothMac.equals("00:00:00:00:00:00")) {
	            	stopService(new Intent(getApplicationContext(), AlertService_bind.class));
	        	} else {
	            	stopService(new Intent(getApplicationContext(), AlertService_bind.class));
	            	// Restarts the service 1.5 s after stopping it, posted through the activity's
	            	// Handler.
	            	handler.postDelayed(new JournalSettingB4ServiceStarter(this), 1500);
	        	}
	            
	        }
	        break;
	    default:
	    	break;
	    }
	}

}
