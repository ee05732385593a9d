/*
 * Shows a three-row list of widget colour settings and opens ColorPickerActivity_widget for the
 * tapped row, passing the row index as "color_number" and the current scheme as "schema_number".
 * onCreate reads the scheme from the "Setting_color" preferences, picks the title from it and
 * copies it into the picker's static field. onActivityResult takes a device address for request
 * code 1, saves it to two preference stores and restarts AlertService_bind through the shared
 * Handler. onResume redraws the rows each time the screen returns, for example after the picker
 * closes.
 */
package com.miberix;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.TimerTask;

public class Journal_setting_B4_widget extends ListActivity {

	/**
	 * Row order is the contract with openColorPicker: position 0, 1 or 2 is sent unchanged as
	 * "color_number".
	 */
	public static final String[] items = { 
											" Цвет параметра", 
											" Цвет подписей", 
											" Цвет фона",
										  };

	/**
	 * Counts ticks of refreshTask; being static, its value outlives any one instance of this
	 * screen.
	 */
	public static int counter = 0;

	/**
	 * Created in onCreate; onActivityResult and refreshTask post delayed work through it, so it
	 * must exist before either runs.
	 */
	Handler handler;

	/**
	 * Set at the end of onCreate and cleared in onDestroy, so it is null whenever no instance of
	 * this screen is alive.
	 */
	public static Journal_setting_B4_widget instance;

	ColorItemAdapter adapter;

	final String macKey = "mac";

	SharedPreferences preferences;

	boolean flag = false;

	/**
	 * Read from "Setting_color" in onCreate; it is sent with each picker launch and also copied
	 * into ColorPickerActivity_widget.schemaNumber.
	 */
	static int schemaNumber = 0;

	// stores the selected Bluetooth address both in the activity preferences and in "bt_file"
	void saveMacAddress() {

		preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(macKey, MainActivity.bluetoothMac);
		// commit writes synchronously, so the new address is stored before onActivityResult goes
		// on to stop and restart the service.
		editor.commit();
		
		SharedPreferences.Editor edit = getSharedPreferences(
				"bt_file",
				MODE_PRIVATE
		).edit();
		edit.putString("BT_MAC", MainActivity.bluetoothMac);
		edit.commit();
	}

	
	/**
	 * Any number outside 0..2 matches no case and starts nothing. Example: tapping the third row
	 * gives number 2, so the picker receives color_number 2 and the static schemaNumber.
	 */
	void openColorPicker(int number) {

		// This first Intent is replaced inside each case and is never started itself.
		Intent intent = new Intent();
		
		switch (number) {
			
			case 0: // цвет параметра
				intent = new Intent();
				intent.putExtra("color_number", 0);
				intent.putExtra("schema_number", schemaNumber);
				intent.setClass(getApplicationContext(), ColorPickerActivity_widget.class);
				startActivity(intent);
				break;
				
			case 1:
				intent = new Intent();
				intent.putExtra("color_number", 1);
				intent.putExtra("schema_number", schemaNumber);
				intent.setClass(getApplicationContext(), ColorPickerActivity_widget.class);
				startActivity(intent);
				break;
			
			case 2:
				intent = new Intent();
				intent.putExtra("color_number", 2);
				intent.putExtra("schema_number", schemaNumber);
				intent.setClass(getApplicationContext(), ColorPickerActivity_widget.class);
				startActivity(intent);
				break;
		}
	}

	public void showCustomToast(String text) {

        LayoutInflater inflater = getLayoutInflater();
        
        // берем из layout файла разметку
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));

        // устанавливаем свои значения в компоненты
        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        
        TextView title = (TextView) layout.findViewById(R.id.textView1);
        title.setText(text);
        // OR-ing with 0xff000000 forces the alpha byte to 255, so a stored 0x00336699 is drawn as
        // the opaque 0xff336699.
        title.setTextColor(ColorPickerActivity.savedColor2 | 0xff000000);

        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable drawable = layout.getBackground();
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) drawable;
                // mutate gives this background its own state, so setting the tile mode does not
                // change other drawables loaded from the same resource.
                bmp.mutate(); 
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        
        // создаем новый Toast с ранее созданным view
        Toast toast = new Toast(getApplicationContext());
        // устанавливаем отображение Toast в центре экрана
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // устанавливаем продолжительность
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

	// restarts the alert service after two ticks of one second
	Runnable refreshTask = new Runnable() {
		public void run() {
			// Trace from counter 0: the first run makes it 1 and reposts after 1000 ms; the second
			// makes it 2 and takes the restart branch without reposting.
			counter++;
			if (counter == 2) {
				if (MainActivity.bluetoothMac.equals("00:00:00:00:00:00")) {
					stopService(new Intent(getApplicationContext(), AlertService_bind.class));
				} else {
					stopService(new Intent(getApplicationContext(), AlertService_bind.class));
					// The service is stopped first and started again 1500 ms later by
					// JournalTimerTask.
					handler.postDelayed(new JournalTimerTask(), 1500);
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};
	
	/**
	 * Posted through the screen's Handler; starts the alert service again after the delay.
	 */
	class JournalTimerTask extends TimerTask {

		/**
		 * TimerTask implements Runnable, which is why Handler.postDelayed accepts it; no Timer is
		 * involved.
		 */
		@Override
		public void run() {
			startService(new Intent(getApplicationContext(), AlertService_bind.class));
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only request code 1 is handled; its result carries the address under
        // DeviceListActivity.EXTRA_DEVICE_ADDRESS.
        switch (requestCode) {
        
        	case 1:
        		
        		if (resultCode == RESULT_OK) {
			        // When the returned address equals the current one, nothing is saved and the
			        // service is left running.
			        if (!MainActivity.bluetoothMac.equals(data.getExtras().getString(
							DeviceListActivity.EXTRA_DEVICE_ADDRESS))) {
				        MainActivity.bluetoothMac = data.getExtras().getString(
								DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				        
				        saveMacAddress();
				        
				        // The all-zero address only stops the service; any other address also
				        // schedules a restart after 1500 ms.
				        if (MainActivity.bluetoothMac.equals("00:00:00:00:00:00")) {
					        stopService(new Intent(getApplicationContext(), AlertService_bind.class));
				        } else {
				        	stopService(new Intent(getApplicationContext(), AlertService_bind.class));
				        	handler.postDelayed(new JournalTimerTask(), 1500);
						}
					}
        		}
				break;
				
			default:
				break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ListView lv = getListView();
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int number, long index) {

				openColorPicker(number);
			}
		});

		// Must be created before any result or posted task can use it.
		handler = new Handler();
		
		SharedPreferences preferences = getSharedPreferences("Setting_color",
				MODE_PRIVATE);
		// Defaults to 0 when unset; a value other than 0 or 1 leaves the default activity title.
		schemaNumber = preferences.getInt("current_schema", 0);
		
		if (schemaNumber == 0) {
			setTitle("Настройки Виджета (Цвет.Схема1)");
		} else if (schemaNumber == 1) {
			setTitle("Настройки Виджета (Цвет.Схема2)");
		}
		ColorPickerActivity_widget.schemaNumber = schemaNumber;

		adapter = new ColorItemAdapter(this, items);
		setListAdapter(adapter);

		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Forces the list to rebuild its rows on every resume.
		adapter.notifyDataSetChanged();
	}
}
