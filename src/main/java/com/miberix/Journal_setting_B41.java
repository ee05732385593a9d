/*
 * A menu hub with six rows whose indices match menuItems. Rows 0 and 1 open Journal_setting_B4 for
 * scheme 1 or 2, and rows 2 and 5 open other settings screens. Rows 3 and 4 show 24-hour time
 * pickers, seeded from "hour1"/"minute1" and "hour2"/"minute2" in the "Setting_color" preferences.
 * Results from the pickers go to separate listener objects built with this activity. A static
 * instance field refers to the live activity until onDestroy.
 */
package com.miberix;

import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Journal_setting_B41 extends ListActivity {

	public static Journal_setting_B41 instance;


	public static final String[] menuItems = {
		"Цветовая схема 1",	// 0
		"Цветовая схема 2",	// 1
		"Выбор Цвет.Схемы",	// 2
		"Время 1",			// 3
		"Время 2",			// 4
		"Выбор схемы"	// 5
		
	};

	ColorItemAdapter adapter;

	/**
	 * Built during field initialisation with this activity, so it exists before any picker is
	 * shown.
	 */
	TimePickerDialog.OnTimeSetListener startTimeListener = new JournalSettingB41StartTimeListener(this);

	public void showStartTimePicker() {
	    SharedPreferences data = getSharedPreferences("Setting_color", MODE_PRIVATE);
	    
	    // Falls back to 8:00 when no start time has been stored.
	    int hour = data.getInt("hour1", 8);
	    int minute = data.getInt("minute1", 0);
		
		// The final true selects 24-hour display.
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, startTimeListener, hour,minute, true);
		timePickerDialog.show();


	}

	TimePickerDialog.OnTimeSetListener endTimeListener = new JournalSettingB41EndTimeListener(this);

	public void showEndTimePicker() {
	    SharedPreferences data = getSharedPreferences("Setting_color", MODE_PRIVATE);
	    
	    // Falls back to 20:00 when no end time has been stored.
	    int hour = data.getInt("hour2", 20);
	    int minute = data.getInt("minute2", 0);
		
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, endTimeListener, hour,minute, true);
		timePickerDialog.show();


	}

	void onMenuItemClick(int position) {
		Intent i_open = new Intent();
		// Each case builds a fresh Intent; positions outside 0..5 do nothing.
		switch( position ) {
			case 0:
				i_open = new Intent();
				i_open.setClass(getApplicationContext(), Journal_setting_B4.class);
				i_open.putExtra("schema_number", 1);
				startActivity(i_open);
				break;
			case 1:
				i_open = new Intent();
				i_open.setClass(getApplicationContext(), Journal_setting_B4.class);
				i_open.putExtra("schema_number", 2);
				startActivity(i_open);
				break;
			case 2:
				i_open = new Intent();
				i_open.setClass(getApplicationContext(), Journal_setting_B9.class);
				startActivity(i_open);
				break;
			case 3:
				showStartTimePicker();
				break;
			case 4:
				showEndTimePicker();
				break;
			case 5:
				i_open = new Intent();
				i_open.setClass(getApplicationContext(), Journal_setting_B8.class);
				startActivity(i_open);
				break;
		 }
	}

	public void showToast(String toast) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		
		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(toast);
				
		// Forces full opacity on the stored colour, as in the other settings screens' toasts.
		int tColor = 0xff000000 | ColorPickerActivity.savedColor2;                                     
		text.setTextColor(tColor);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable d = layout.getBackground();
		if ((d != null) && (d instanceof BitmapDrawable)) {;
			BitmapDrawable bd = (BitmapDrawable) d;
			bd.mutate();
			bd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		}
		
		Toast toastMessage = new Toast(getApplicationContext());
		toastMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toastMessage.setDuration(Toast.LENGTH_SHORT);
		toastMessage.setView(layout);
		toastMessage.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taps reach onMenuItemClick through the listener object, which is given this activity.
		this.getListView().setOnItemClickListener(new JournalSettingB41ItemClickListener(this));
		adapter = new ColorItemAdapter(this, menuItems);
		setListAdapter(adapter);
		
	    Journal_setting_B41.instance = this;
	    
	}

	Runnable task = new JournalSettingB41NoReplyTask(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the rows when returning from any of the screens opened above.
		adapter.notifyDataSetChanged();
	}
}
