/*
 * Displays one settings row whose on-screen text reflects a 0/1 flag stored under "button0" in the
 * "EditText_back_alert_dialog" preferences. onValueChanged(0) flips the stored flag and rewrites
 * the row text, and onDataCleared rebuilds every row from storage. onCreate runs onDataCleared
 * before installing a LabelPairAdapter over displayItems, so the first render already shows the
 * stored state. refreshTask5 repeats that rebuild on the second of two one-second ticks.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Journal_setting_B5 extends SettingListActivity_B0 {
	
	/**
	 * Fixed captions; their length bounds the onDataCleared loop.
	 */
	private static final String[] labels = { 
											 "Фон ввода значений", 
										   };
	
	/**
	 * Static and rewritten in place by toggleState and refreshItem; the adapter is built over this
	 * array.
	 */
	private static String[] displayItems = { 
											 "Фон ввода значений", 
										   };
	
	public static int counter = 0;
	
	Handler handler7;
	
	int readToggleState() {
		
		SharedPreferences preferences = getSharedPreferences("EditText_back_alert_dialog",
				MODE_PRIVATE);
		
		// Returns 0 when the key is absent, so a fresh install shows "Системный".
		int value = preferences.getInt("button0", 0);
		
		return value;
	}
	
	void writeToggleState(int value) {
		
		SharedPreferences preferences = getSharedPreferences("EditText_back_alert_dialog",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putInt("button0", value);

		// Synchronous write, so the next readToggleState sees the new value.
		editor.commit();
	}
	
	void toggleState() {
		
		int value = readToggleState();
		
		// Maps 0 to 1 and 1 to 0; a stored 5 would become -4 and get the nonzero text.
		value = 1 - value;
		
		writeToggleState(value);
		
		if (value == 0) {
			
			displayItems[0] = labels[0] + blankText + "Системный";
			
		} else {
			
			displayItems[0] = labels[0] + blankText + "По умолчанию";
			
			// The warning toast appears only when switching into the nonzero state.
			showCustomToast("Внимание! Возможны нечитаемые значения при редактировании настроек");
		}
	}
	
	/**
	 * Case 100 changes nothing, case 0 reads the stored flag, and any other index shows only the
	 * caption; the index must lie within labels.
	 */
	void refreshItem(int number) {
		
		switch(number) {
			
			case 100:
				break;
				
			case 0:
				int value = readToggleState();
		
				if (value == 0) {
					displayItems[number] = labels[number] + blankText + "Системный";
				} else {
					displayItems[number] = labels[number] + blankText + "По умолчанию";
				}
				break;
				
			default:
				displayItems[number] = labels[number] + blankText;
				break;
				
		}
	}
	
	@Override
	protected void onValueChanged(int number) {
		super.onValueChanged(number);
		
		// Stored before the switch so onPrepareDialog builds its messages for the same row; cases
		// 1 to 3 do nothing.
		numberPosition = number;
		
		switch(numberPosition) {
		
			case 0:
				toggleState();
				break;
				
			case 1:
				break;
				
			case 2:
				break;
				
			case 3:
				break;
		}
	}
	
	@Override
	protected void onDataCleared() {
		
		// labels has one entry, so only refreshItem(0) runs.
		for (int i = 0; i < labels.length; i++) {
			refreshItem(i);
		}
	}
	
	final Runnable refreshTask5 = new Runnable() {
		public void run() {
			// Counter goes 1 (repost after 1000 ms), then 2 (rebuild the adapter and reset to 0),
			// so each cycle again needs two ticks.
			counter++;
			if (counter == 2) {
				onDataCleared();
				adapter = new LabelPairAdapter(Journal_setting_B5.this, displayItems);
				setListAdapter(adapter);
				counter = 0;
			} else {
				handler7.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onDataCleared();
		
		adapter = new LabelPairAdapter(Journal_setting_B5.this, displayItems);
		setListAdapter(adapter);
		
		// refreshTask5 reposts itself through this handler.
		handler7 = new Handler();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onListItemClick(ListView lv, View v, int number, long id) {
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    super.onPrepareDialog(id, dialog);

	    // Each branch reads labels[numberPosition], so numberPosition must index labels when a
	    // dialog is prepared.
	    if(id == 3) {
	    	((AlertDialog) dialog).setMessage(labels[numberPosition]);
	    	dialog.setTitle("Выполнить");
	    }
	    
	    if(id == 31) {
	    	// pendingAlert 0 offers "Включить"; any other value offers "Выключить".
	    	if (pendingAlert == 0)
	    		((AlertDialog) dialog).setMessage(labels[numberPosition] + ": Включить");
	    	else
	    		((AlertDialog) dialog).setMessage(labels[numberPosition] + ": Выключить");
	    	dialog.setTitle("Выполнить");
	    }

	    if(id == 2) {
	    	
	    	((AlertDialog) dialog).setMessage(labels[numberPosition]);
	        dialog.setTitle("Введите значение");
	        
	        if (numberPosition == 4) {
	        	((AlertDialog) dialog).setMessage(labels[numberPosition] + (alertValue));
	        }
	    }
	    
	    // The list is rebuilt on each prepare: three fixed words plus the current time.
	    if (id == 0) {
	    	
	    	List<String> items = new ArrayList<String>();
	    	items.add("Один");
	    	items.add("Пять");
	    	items.add("Шесть");
	    	
	    	String format = "HH:mm:ss";
			// Uses the device's default locale and time zone, giving text such as 14:05:09.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			String str = sdf.format(new Date(System.currentTimeMillis()));
			items.add(str);
	
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
					android.R.layout.select_dialog_singlechoice, android.R.id.text1,
					items);
	
			((AlertDialog)dialog).getListView().setAdapter(adapter);
			dialog.setTitle("Выбор значения");
	    }
	}
}
