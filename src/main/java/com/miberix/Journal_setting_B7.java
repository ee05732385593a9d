/*
 * Shows one settings row for a 0/1 flag stored under "button0" in the "IgnOff_trip_show"
 * preferences, shown as "Откл" for 0 and "Вкл" for 1. onValueChanged(0) flips and saves the flag,
 * updates the row text, and shows a warning toast when the result is 1. onDataCleared rebuilds the
 * text from storage, and onCreate calls it before creating the LabelPairAdapter. refreshTask7
 * repeats the rebuild on its second one-second tick.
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

public class Journal_setting_B7 extends SettingListActivity_B0 {
	
	/**
	 * Captions whose count drives the refresh loop.
	 */
	private static final String[] labels = { 
		 									"Показ поездки", 
									   	 };
	
	/**
	 * Static text array mutated in place and wrapped by the adapter.
	 */
	private static String[] displayItems = { 
											"Показ поездки", 
										 };
	
	public static int counter = 0;
	
	Handler handler9;
	
	int readToggleState() {
		
		SharedPreferences preferences = getSharedPreferences("IgnOff_trip_show",
				MODE_PRIVATE);
		
		// Defaults to 0, so an unset flag displays "Откл".
		int value = preferences.getInt("button0", 0);
		
		return value;
	}
	
	void writeToggleState(int value) {
		
		SharedPreferences preferences = getSharedPreferences("IgnOff_trip_show",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putInt("button0", value);

		// Synchronous save, so the row text and storage agree once toggleState continues.
		editor.commit();
	}

	void toggleState() {
		
		int value = readToggleState();
		
		// 0 becomes 1 and 1 becomes 0; only an exact 0 afterwards shows "Откл".
		value = 1 - value;
		
		writeToggleState(value);
		
		if (value == 0) {
			
			displayItems[0] = labels[0] + blankText + "Откл";
			
		} else {
			
			displayItems[0] = labels[0] + blankText + "Вкл";
			
			// Shown only on switching to "Вкл".
			showCustomToast("Внимание! Показ поездки активен только из дисплеев 'Параметры'");
		}
	}
	
	void refreshItem(int number) {
		
		// Index 100 does nothing, index 0 reads storage, and others get the caption alone; the
		// index must be within labels.
		switch(number) {
			
			case 100:
				break;
				
			case 0:
				int value = readToggleState();
		
				if (value == 0) {
					displayItems[number] = labels[number] + blankText + "Откл";
				} else {
					displayItems[number] = labels[number] + blankText + "Вкл";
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
		
		// Saved for onPrepareDialog; rows other than 0 trigger nothing.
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
		
		// Only one caption exists, so this covers row 0.
		for (int i = 0; i < labels.length; i++) {
			refreshItem(i);
		}
	}
	
	final Runnable refreshTask7 = new Runnable() {
		public void run() {
			// Needs two runs: 1 reposts after 1000 ms, 2 rebuilds the adapter and resets the
			// counter to 0.
			counter++;
			if (counter == 2) {
				onDataCleared();
				adapter = new LabelPairAdapter(Journal_setting_B7.this, displayItems);
				setListAdapter(adapter);
				counter = 0;
			} else {
				handler9.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onDataCleared();
		
		adapter = new LabelPairAdapter(Journal_setting_B7.this, displayItems);
		setListAdapter(adapter);
		
		// refreshTask7 schedules itself through this handler.
		handler9 = new Handler();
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

	    // Messages take labels[numberPosition], so numberPosition must be a valid row here.
	    if(id == 3) {
	    	((AlertDialog) dialog).setMessage(labels[numberPosition]);
	    	dialog.setTitle("Выполнить");
	    }
	    
	    if(id == 31) {
	    	// 0 yields "Включить"; any other pendingAlert yields "Выключить".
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
	    
	    // Recreates the choice list on each prepare, with the current time appended.
	    if (id == 0) {
	    	
	    	List<String> items = new ArrayList<String>();
	    	items.add("Один");
	    	items.add("Пять");
	    	items.add("Шесть");
	    	
	    	String format = "HH:mm:ss";
			// Device default locale and zone, giving text like 18:42:07.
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
