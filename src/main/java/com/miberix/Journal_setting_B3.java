/*
 * A settings list with two rows. Row 0 flips a 0/1 auto-run flag stored as "auto_run" in the
 * "bt_file" preferences. Row 1 steps a start-screen index through 0..6, stored as
 * "screen_type_start" in "last_open_screen". Each row's text is rebuilt from its base title in
 * menuTitles, the inherited blankText and a status word, and written into the static itemLabels
 * array. onCreate rebuilds every label before handing itemLabels to the adapter; onValueChanged
 * dispatches on the row position and rewrites that row's label, and onPrepareDialog fills in text
 * for dialog ids 0, 2, 3 and 31.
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

public class Journal_setting_B3 extends SettingListActivity_B0 {

	/**
	 * Base titles that are never changed; itemLabels[i] is always rebuilt as menuTitles[i] plus a
	 * suffix, so the indices of the two arrays must stay aligned.
	 */
	private static final String menuTitles[] = {
		"Автозапуск приложения",	// 0
		"При запуске открывать окно"	// 1
		
	};

	/**
	 * Static, so label text written by one instance of this screen stays in place for the next one
	 * within the same process.
	 */
	private static String itemLabels[] = {
		"Автозапуск приложения",	// 0
		"При запуске открывать окно"	// 1
		
	};

	public static int selected = 0;

	/**
	 * Returns 0 when the key has never been written, so a fresh install reads as auto-run off.
	 */
	int getAutoRun() {
	    SharedPreferences data = getSharedPreferences("bt_file", 0);
	    int p = data.getInt("auto_run", 0);
	    return p;
	}

	/**
	 * commit() writes to storage before returning, so an immediate getAutoRun() sees the new
	 * value.
	 */
	void setAutoRun(int n) {
	    SharedPreferences data = getSharedPreferences("bt_file", 0);
	    SharedPreferences.Editor e=data.edit();
	    e.putInt("auto_run", n);
	    e.commit();
	}
	
	void toggleAutoRun() {
		// Subtracting from 1 flips the stored flag: 0 becomes 1 and 1 becomes 0.
		int n = 1 - getAutoRun();
	    setAutoRun(n);
		if (n == 0) {
			itemLabels[0] = menuTitles[0] + blankText + "Отключен";	// 0
		} else {
			itemLabels[0] = menuTitles[0] + blankText + "Включен";	// 0
		}
	}
	
	/**
	 * Uses a separate preference file from the auto-run flag, "last_open_screen" rather than
	 * "bt_file".
	 */
	void setScreenType(int n) {
		SharedPreferences data = getSharedPreferences("last_open_screen", 0);
		SharedPreferences.Editor e=data.edit();
		e.putInt("screen_type_start", n);
		e.commit();
	}

	int getScreenType() {
		SharedPreferences data = getSharedPreferences("last_open_screen", 0);
		// Defaults to 0, the index shown with the same label as the fallback case.
		int n = data.getInt("screen_type_start", 0);
		return n;
	}
	
	/**
	 * Passing 100 leaves every label unchanged. Row 0 shows the auto-run state, row 1 the
	 * start-screen name, and any other index gets only blankText.
	 */
	void updateItemLabel(int n) {
		if (n == 100) {
		}
		else {
			if (n == 0) {
				if (getAutoRun() == 0) {
					itemLabels[n] = menuTitles[n] + blankText + "Отключен";	// n
				} else {
					itemLabels[n] = menuTitles[n] + blankText + "Включен";	// n
				}
			}
			else if (n == 1) {
				// Stored values 0..6 each select their own label; any other value falls back to
				// the same text as 0.
				int m = getScreenType();
				if (m == 0) {
					itemLabels[n] = menuTitles[n] + blankText + "Последнее";	// n
				} else if (m == 1) {
					itemLabels[n] = menuTitles[n] + blankText + "Параметры Цифры";	// n
				} else if (m == 2) {
					itemLabels[n] = menuTitles[n] + blankText + "Параметры Приборы";	// n
				} else if (m == 3) {
					itemLabels[n] = menuTitles[n] + blankText + "Параметры Графики";	// n
				} else if (m == 4) {
					itemLabels[n] = menuTitles[n] + blankText + "Параметры Польз.";	// n
				} else if (m == 5) {
					itemLabels[n] = menuTitles[n] + blankText + "Параметры Польз.2";	// n
				} else if (m == 6) {
					itemLabels[n] = menuTitles[n] + blankText + "Средние";	// n
				} else {
					itemLabels[n] = menuTitles[n] + blankText + "Последнее";	// n
				}
			}
			else {
				itemLabels[n] = menuTitles[n] + blankText;
			}
		}
	}
	
	void cycleScreenType() {
		int screenType = getScreenType();
		// Wraps after the last screen type: a stored 6 becomes 7, which is reset to 0.
		screenType++;
		if (screenType > 6) {
			screenType = 0;
		}
		setScreenType(screenType);
        // Maps each index to the same text as updateItemLabel, so both methods must be kept in
        // step when a screen type is added.
        if (screenType == 0) {
			itemLabels[1] = menuTitles[1] + blankText + "Последнее";
        } else if (screenType == 1) {
			itemLabels[1] = menuTitles[1] + blankText + "Параметры Цифры";
        } else if (screenType == 2) {
			itemLabels[1] = menuTitles[1] + blankText + "Параметры Приборы";
        } else if (screenType == 3) {
			itemLabels[1] = menuTitles[1] + blankText + "Параметры Графики";
        } else if (screenType == 4) {
			itemLabels[1] = menuTitles[1] + blankText + "Параметры Польз.";
        } else if (screenType == 5) {
			itemLabels[1] = menuTitles[1] + blankText + "Параметры Польз.2";
        } else if (screenType == 6) {
			itemLabels[1] = menuTitles[1] + blankText + "Средние";
        } else {
			itemLabels[1] = menuTitles[1] + blankText + "Последнее";
        }
	}

	@Override
	protected void onValueChanged(int position) {
		super.onValueChanged(position);
		// Stored in the inherited field so onPrepareDialog can later pick the title of the row
		// that changed.
		numberPosition = position;
		
		if (numberPosition == 0) {
			toggleAutoRun();
		} else if (numberPosition == 1) {
			cycleScreenType();
		} else if (numberPosition == 2) {
		} else if (numberPosition == 3) {
		} else {
		}
	}
	
	@Override
	protected void onDataCleared() {
		// Loops over menuTitles.length, currently 2, so both labels are rebuilt from the stored
		// preferences.
		for (int i = 0; i  < menuTitles.length; i++) {
			updateItemLabel(i);
		}
	}
	
	
	Handler handler6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Labels must be filled before the adapter is built from itemLabels, or the first display
		// would show stale text.
		onDataCleared();
	    adapter = new LabelPairAdapter(this, itemLabels);
	    this.setListAdapter(adapter);
		handler6 = new Handler();
	}

	/**
	 * Created during field initialisation, before onCreate, with this activity passed in.
	 */
	Runnable updateTask = new JournalSettingB3Task(this);

	/**
	 * Item clicks are ignored in this class.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
        // Dialog 3 shows the title of the row last recorded in numberPosition.
        if (id == 3){
            ((AlertDialog)dialog).setMessage(menuTitles[numberPosition]);
            dialog.setTitle("Выполнить");
        }

		if (id == 31){                                                           
			// The inherited pendingAlert picks the action word: 0 gives "Включить", any other
			// value gives "Выключить".
			if(pendingAlert == 0) {
				((AlertDialog)dialog).setMessage(menuTitles[numberPosition] + ": " + "Включить");
			} else {
				((AlertDialog)dialog).setMessage(menuTitles[numberPosition] + ": " + "Выключить");
			}                                                                             
			dialog.setTitle("Выполнить");  
		}
				
        if (id == 2){
            ((AlertDialog)dialog).setMessage(menuTitles[numberPosition]);
            dialog.setTitle("Введите значение");
            if (numberPosition == 4) {
            	((AlertDialog)dialog).setMessage(menuTitles[numberPosition] + alertValue);
            }
        }
        if (id == 0){                                                           
            // Dialog 0 is refilled each time it is prepared; the fourth choice is the current time
            // as HH:mm:ss, so it changes between showings.
            List<String> l = new ArrayList<String>();
			l.add("Один");
			l.add("Пять");
			l.add("Шесть");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String strTime = sdf.format(new Date(System.currentTimeMillis()));
			l.add(strTime);
			ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, l);
			((AlertDialog)dialog).getListView().setAdapter(dialogAdapter);
            dialog.setTitle("Выбор значения");  
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
