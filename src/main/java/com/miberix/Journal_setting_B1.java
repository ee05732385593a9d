/*
 * Backs a thirteen-row settings list for six informers. Rows 0–5 flip an on/off int in the
 * "Menu_button_visible" preferences and rewrite their label directly. Row 6 (size) and rows 7–12
 * (parameters) open ParametrListActivity with request code 1. The returned choice is stored in
 * "Informer_params" under "button" plus the picker index, then relabeled, broadcast and redrawn in
 * onActivityResult. Every label is built as a fixed prefix, then blankText, then a status or
 * chosen name, and onCreate fills all of them before the list is shown.
 */
package com.miberix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

public class Journal_setting_B1 extends SettingListActivity_B0 {
	/**
	 * Fixed prefixes, one per row, in row order; index k here is always paired with itemLabels[k].
	 */
	private static final String[] informerNames = {
			"Информер 1",
			"Информер 2",
			"Информер 3",
			"Информер 4",
			"Информер 5",
			"Информер 6",
			"Размер",
			"Параметр 1",
			"Параметр 2",
			"Параметр 3",
			"Параметр 4",
			"Параметр 5",
			"Параметр 6"
	};

	/**
	 * Labels shown by the list, overwritten in place by the toggle, refresh and result code. Being
	 * static, they are shared by every instance of this screen.
	 */
	private static String[] itemLabels = {
			"Информер 1",
			"Информер 2",
			"Информер 3",
			"Информер 4",
			"Информер 5",
			"Информер 6",
			"Размер",
			"Параметр 1",
			"Параметр 2",
			"Параметр 3",
			"Параметр 4",
			"Параметр 5",
			"Параметр 6"
	};
	/**
	 * Display names for the size setting; the stored "button2" value in "Informer_params" indexes
	 * this array, so it must stay within 0–5.
	 */
	private static final String[] sizeNames = {
		"Крошечный",
		"Очень маленький", 
		"Маленький",
		"Средний",
		"Большой",
		"Очень большой"
	};
	Handler handler3;
	public static int requestCounter = 0;
	Runnable refreshTask2 = new JournalSettingB1Task(this);
	/**
	 * Informer 1 (row 0) uses key "button10", while rows 1–5 use "button2" to "button6". A missing
	 * key reads as 0, which the labels show as disabled.
	 */
	int getButton10() { 
		return getSharedPreferences("Menu_button_visible", MODE_PRIVATE).getInt("button10", 0);
	} 
	/**
	 * commit() writes synchronously, so the getter called right after a toggle already sees the
	 * new value.
	 */
	void setButton10(int v) {
		SharedPreferences.Editor ed = getSharedPreferences("Menu_button_visible",MODE_PRIVATE).edit(); 
		ed.putInt("button10", v); 
		ed.commit();
	}
	int getButton2() {
		return getSharedPreferences("Menu_button_visible", MODE_PRIVATE).getInt("button2", 0);
	} 
	/**
	 * The same key names are reused in the separate "Informer_params" file with a different
	 * meaning; only this file is written here.
	 */
	void setButton2(int v) {
		SharedPreferences.Editor ed = getSharedPreferences("Menu_button_visible",MODE_PRIVATE).edit(); 
		ed.putInt("button2", v); 
		ed.commit();
	}
	int getButton3() {
		return getSharedPreferences("Menu_button_visible", MODE_PRIVATE).getInt("button3", 0);
	} 
	void setButton3(int v) {
		SharedPreferences.Editor ed = getSharedPreferences("Menu_button_visible",MODE_PRIVATE).edit(); 
		ed.putInt("button3", v); 
		ed.commit();
	}
	int getButton4() {
		return getSharedPreferences("Menu_button_visible", MODE_PRIVATE).getInt("button4", 0);
	} 
	@Override
	protected void onValueChanged(int the_value) {
		super.onValueChanged(the_value);
		// Kept in the inherited numberPosition field before dispatching on it.
		numberPosition = the_value;
		
		if (numberPosition == 0) {
			toggleButton10();			
		} else if (numberPosition == 1) {
			toggleButton2();
		} else if (numberPosition == 2) {
			toggleButton3();
		} else if (numberPosition == 3) {
			toggleButton4();
		} else if (numberPosition == 4) {
			toggleButton5();
		} else if (numberPosition == 5) {
			toggleButton6();
		} else if (numberPosition == 6) {
			openSizePicker();
		} else if (numberPosition == 7) {
			openParam1Picker();
		} else if (numberPosition == 8) {
			openParam2Picker();
		} else if (numberPosition == 9) {
			openParam3Picker();
		} else if (numberPosition == 10) {
			openParam4Picker();
		} else if (numberPosition == 11) {
			openParam5Picker();
		} else if (numberPosition == 12) {
			openParam6Picker();
		}

	}
	int getButton5() {
		return getSharedPreferences("Menu_button_visible", MODE_PRIVATE).getInt("button5", 0);
	} 
	void setButton4(int v) {
		SharedPreferences.Editor ed = getSharedPreferences("Menu_button_visible",MODE_PRIVATE).edit(); 
		ed.putInt("button4", v); 
		ed.commit();
	}
	@Override
	protected void onDataCleared() {
		for (int k = 0; k < informerNames.length; k++) 
			refreshItem(k);
	}
	void setButton5(int v) {
		SharedPreferences.Editor ed = getSharedPreferences("Menu_button_visible",MODE_PRIVATE).edit(); 
		ed.putInt("button5", v); 
		ed.commit();
	}
	int getButton6() {
		return getSharedPreferences("Menu_button_visible", MODE_PRIVATE).getInt("button6", 0);
	} 
	void setButton6(int v) {
		SharedPreferences.Editor ed = getSharedPreferences("Menu_button_visible",MODE_PRIVATE).edit(); 
		ed.putInt("button6", v); 
		ed.commit();
	}
	/**
	 * 1 - value flips 0 to 1 and 1 to 0. For example, stored 0 writes 1, reads back 1 and shows
	 * "Включен". A stored value other than 0 or 1, such as 2, becomes -1, which is nonzero and
	 * still shows as enabled.
	 */
	void toggleButton10() {
		setButton10(1 - getButton10());
		if (getButton10() == 0) {
			itemLabels[0] = informerNames[0] + blankText + "Отключен";
		} else {
			itemLabels[0] = informerNames[0] + blankText + "Включен"; 
		}
		
	}
	/**
	 * Recomputes one label from preferences without touching the adapter; callers must redraw the
	 * list themselves.
	 */
	void refreshItem(int position) {
		// 100 is accepted as a no-op position.
		if (position == 100) {
			// position 100 leaves the labels unchanged
		} else if (position == 0) {
			if (getButton10() == 0) {
				itemLabels[position] = informerNames[position] + blankText  + "Отключен";
			} else {
				itemLabels[position] = informerNames[position] + blankText  + "Включен"; 
			}
		} else if (position == 1) {
			if (getButton2() == 0) {
				itemLabels[position] = informerNames[position] + blankText  + "Отключен";
			} else {
				itemLabels[position] = informerNames[position] + blankText  + "Включен"; 
			}
		} else if (position == 2) {
			if (getButton3() == 0) {
				itemLabels[position] = informerNames[position] + blankText  + "Отключен";
			} else {
				itemLabels[position] = informerNames[position] + blankText  + "Включен"; 
			}
		} else if (position == 3) {
			if (getButton4() == 0) {
				itemLabels[position] = informerNames[position] + blankText  + "Отключен";
			} else {
				itemLabels[position] = informerNames[position] + blankText  + "Включен"; 
			}
		} else if (position == 4) {
			if (getButton5() == 0) {
				itemLabels[position] = informerNames[position] + blankText  + "Отключен";
			} else {
				itemLabels[position] = informerNames[position] + blankText  + "Включен"; 
			}
		} else if (position == 5) {
			if (getButton6() == 0) {
				itemLabels[position] = informerNames[position] + blankText  + "Отключен";
			} else {
				itemLabels[position] = informerNames[position] + blankText  + "Включен"; 
			}
		} else if (position == 6) {
			// Size is read from key "button2" and indexes sizeNames, so a stored value above 5
			// would fall outside that array.
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button2", 0);
			itemLabels[position] = informerNames[position] + blankText  + sizeNames[v];
		} else if (position == 7) {
			// Parameter rows read keys button0, button1, button3, button4, button5 and button6 for
			// rows 7–12. "button2" is skipped because the size row uses it. Each value indexes
			// SensorParameter.longNames.
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button0", 0);
			itemLabels[position] = informerNames[position] + blankText + SensorParameter.longNames[v];
		} else if (position == 8) {
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button1", 0);
			itemLabels[position] = informerNames[position] + blankText + SensorParameter.longNames[v];
		} else if (position == 9) {
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button3", 0);
			itemLabels[position] = informerNames[position] + blankText + SensorParameter.longNames[v];
		} else if (position == 10) {
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button4", 0);
			itemLabels[position] = informerNames[position] + blankText + SensorParameter.longNames[v];
		} else if (position == 11) {
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button5", 0);
			itemLabels[position] = informerNames[position] + blankText + SensorParameter.longNames[v];
		} else if (position == 12) {
			int v = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button6", 0);
			itemLabels[position] = informerNames[position] + blankText + SensorParameter.longNames[v];
		} else itemLabels[position] = informerNames[position] + blankText;
	}
	void toggleButton2() {
		setButton2(1 - getButton2());
		if (getButton2() == 0) {
			itemLabels[1] = informerNames[1] + blankText + "Отключен";
		} else {
			itemLabels[1] = informerNames[1] + blankText + "Включен"; 
		}
		
	}
	void toggleButton3() {
		setButton3(1 - getButton3());
		if (getButton3() == 0) {
			itemLabels[2] = informerNames[2] + blankText + "Отключен";
		} else {
			itemLabels[2] = informerNames[2] + blankText + "Включен"; 
		}
		
	}
	void toggleButton4() {
		setButton4(1 - getButton4());
		if (getButton4() == 0) {
			itemLabels[3] = informerNames[3] + blankText + "Отключен";
		} else {
			itemLabels[3] = informerNames[3] + blankText + "Включен"; 
		}
		
	}
	void toggleButton5() {
		setButton5(1 - getButton5());
		if (getButton5() == 0) {
			itemLabels[4] = informerNames[4] + blankText + "Отключен";
		} else {
			itemLabels[4] = informerNames[4] + blankText + "Включен"; 
		}
		
	}
	void toggleButton6() {
		setButton6(1 - getButton6());
		if (getButton6() == 0) {
			itemLabels[5] = informerNames[5] + blankText + "Отключен";
		} else {
			itemLabels[5] = informerNames[5] + blankText + "Включен"; 
		}
		
	}
	/**
	 * "number_indicator_in" tells the picker which slot this is and comes back as
	 * "number_indicator_out". "tip_indicator_in" carries the current choice so the picker can show
	 * it. Slot 2 is the size.
	 */
	void openSizePicker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button2", 0);
		intent.putExtra("number_indicator_in", 2);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Размер информера");
		intent.putExtra("list_to_adapter", sizeNames);
		
		// Request code 1 is the only code onActivityResult acts on.
		startActivityForResult(intent, 1);
	}
	/**
	 * Slot 0 corresponds to key "button0" and list row 7.
	 */
	void openParam1Picker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button0", 0);
		intent.putExtra("number_indicator_in", 0);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Выбор параметра 1");
		intent.putExtra("list_to_adapter", SensorParameter.longNames);
		startActivityForResult(intent, 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (requestCode) {
	      case 1:
	         if (resultCode == RESULT_OK) {
	        	 int deviceNumber = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
	        	 int index = data.getExtras().getInt("number_indicator_out");
	        	 SharedPreferences.Editor ed = getSharedPreferences("Informer_params",MODE_PRIVATE).edit(); 
	        	 // Example: slot 3 with value 5 writes "button3" = 5. Row 9 then shows
	        	 // longNames[5], and task 675 is broadcast with result 5.
	        	 ed.putInt("button" + index, deviceNumber);
	        	 ed.commit();
	        	 // update the label and notify listeners of the new choice
	        	 if(index == 0) {
	        		 itemLabels[7] = informerNames[7] + blankText + SensorParameter.longNames[deviceNumber];
	        		 // Every branch sends the action "com.miberix" with "broadcast_task" naming
	        		 // the slot and "broadcast_result" carrying the chosen index. Receivers match
	        		 // on these extras.
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 668);
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 }	
	        	 else if(index == 1) {
	        		 itemLabels[8] = informerNames[8] + blankText + SensorParameter.longNames[deviceNumber];
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 669);
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 }	
	        	 else if(index == 3) {
	        		 itemLabels[9] = informerNames[9] + blankText + SensorParameter.longNames[deviceNumber];
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 675);
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 } 
	        	 else if(index == 4) {
	        		 itemLabels[10] = informerNames[10] + blankText + SensorParameter.longNames[deviceNumber];
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 676);
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 }
	        	 else if(index == 5) {
	        		 itemLabels[11] = informerNames[11] + blankText + SensorParameter.longNames[deviceNumber];
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 677); //информер 5
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 }
	        	 else if(index == 6) {
	        		 itemLabels[12] = informerNames[12] + blankText + SensorParameter.longNames[deviceNumber];
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 680); //информер 6 (678 занят: пересоздание экранов)
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 } else if (index == 2) {
	        		 // Size results index sizeNames instead of SensorParameter.longNames.
	        		 itemLabels[6] = informerNames[6] + blankText + sizeNames[deviceNumber];
	        		 Intent broadcast = new Intent("com.miberix");
	        		 broadcast.putExtra("broadcast_task", 670);
	        		 broadcast.putExtra("broadcast_result", deviceNumber);
	        		 sendBroadcast(broadcast);
	        	 }
	        	 
	        	 // Runs after any OK result so the rewritten label is redrawn, even when the slot
	        	 // matched no branch.
	        	 adapter.notifyDataSetChanged();
	         }
	         break;
	      default:
	         break;
	      }  
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Labels must be filled from preferences before the adapter is built on the same array, or
		// rows would show only bare prefixes.
		onDataCleared();
		adapter = new LabelPairAdapter(this, itemLabels);
        setListAdapter(adapter);
        // handler3 is created here, but nothing in this class posts to it.
        handler3 = new Handler();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Slot 1 corresponds to key "button1" and list row 8.
	 */
	void openParam2Picker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button1", 0);
		intent.putExtra("number_indicator_in", 1);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Выбор параметра 2");
		intent.putExtra("list_to_adapter", SensorParameter.longNames);
		startActivityForResult(intent, 1);
	}
	/**
	 * Parameter 3 uses slot 3, not 2, because slot 2 belongs to the size picker; it maps to row 9.
	 */
	void openParam3Picker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button3", 0);
		intent.putExtra("number_indicator_in", 3);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Выбор параметра 3");
		intent.putExtra("list_to_adapter", SensorParameter.longNames);
		startActivityForResult(intent, 1);
	}
	/**
	 * Slot 4 corresponds to key "button4" and list row 10.
	 */
	void openParam4Picker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button4", 0);
		intent.putExtra("number_indicator_in", 4);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Выбор параметра 4");
		intent.putExtra("list_to_adapter", SensorParameter.longNames);
		startActivityForResult(intent, 1);
	}
	/**
	 * Slot 5 corresponds to key "button5" and list row 11.
	 */
	void openParam5Picker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button5", 0);
		intent.putExtra("number_indicator_in", 5);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Выбор параметра 5");
		intent.putExtra("list_to_adapter", SensorParameter.longNames);
		startActivityForResult(intent, 1);
	}
	/**
	 * Slot 6 corresponds to key "button6" and list row 12, and its result is broadcast with task
	 * 680.
	 */
	void openParam6Picker() {
		Intent intent = new Intent(this, ParametrListActivity.class);	
		int j = getSharedPreferences("Informer_params", MODE_PRIVATE).getInt("button6", 0);
		intent.putExtra("number_indicator_in", 6);
		intent.putExtra("tip_indicator_in", j);
		intent.putExtra("window_header", "Выбор параметра 6");
		intent.putExtra("list_to_adapter", SensorParameter.longNames);
		startActivityForResult(intent, 1);
	}
	
}
