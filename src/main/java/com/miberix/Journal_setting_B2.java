/*
 * Settings screen of four rows, each flipping an integer flag between 0 and 1 in the private
 * preferences file "Menu_button_visible" under the keys button0, button1, button11 and button12.
 * Reads fall back to 0 for button0 and to 1 for the other three, and unlike the sound screen they
 * never write that default back. onValueChanged sends a row position to its toggle, which commits
 * the flipped value and rewrites that row's entry in the static labels array; refreshItem derives
 * the same text from storage. onCreate fills the labels through onDataCleared before wrapping the
 * array in LabelPairAdapter.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B2 extends SettingListActivity_B0 {
	private static final String[] titles = { "Элемент 'Меню'","Положение","Заголовок окна параметров","Заголовок системы в Средних"};
	/**
	 * Static and not final, so all instances share these strings; each toggle and refreshItem
	 * overwrites one entry in place.
	 */
	private static String[] labels = { "Элемент 'Меню'","Положение","Заголовок окна параметров","Заголовок системы в Средних"};
	Handler handler5;
	public static int mode = 0;
	Runnable refreshTask4 = new JournalSettingB2Task(this);
	int isButton0Visible(){
		
		SharedPreferences clValue = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		// Default 0, so until something is stored row 0 reads as off ("Отключен").
		return clValue.getInt("button0", 0);
	}
	void setButton0Visible(int on){
		SharedPreferences clVal = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("button0", on);
		clValue.commit();
	}
	void toggleButton0(){
		// With nothing stored, 1 - 0 = 1 is written and the label becomes "Включен"; a second
		// toggle stores 0.
		int temp = 1-isButton0Visible();
		setButton0Visible(temp);
		if(temp==0)
			labels[0] = titles[0] + blankText + "Отключен";
			else
			labels[0] = titles[0] + blankText + "Включен";
	}	
	
	void setButton1Visible(int on){
		SharedPreferences clVal = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("button1", on);
		clValue.commit();
	}
	
	int isButton1Visible(){
		SharedPreferences clValue = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		// Default 1 reads as "Внизу"; the first toggle stores 0 and shows "Вверху".
		return clValue.getInt("button1", 1);
	}
	void setButton11Visible(int on){
		SharedPreferences clVal = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("button11", on);
		clValue.commit();
	}
	
	void toggleButton1(){
		int temp = 1-isButton1Visible();
		setButton1Visible(temp);
		if(temp==0)
			labels[1] = titles[1] + blankText + "Вверху";
			else
			labels[1] = titles[1] + blankText + "Внизу";
	}	
	@Override
	protected void onValueChanged(int position) {
		super.onValueChanged(position);
		// Stored so onPrepareDialog can take the title of the row that was last changed.
		numberPosition = position;
		// Row position n maps to the toggle for the n-th key in the order button0, button1,
		// button11, button12.
		if (numberPosition == 0) {
			toggleButton0();
		}
		else if (numberPosition == 1) {
			toggleButton1();
		}
		else if(numberPosition==2){
			toggleButton11();
		}
		else if(numberPosition==3){
			toggleButton12();
		}
	}
	int isButton11Visible(){
		SharedPreferences clValue = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		// Default 1, so rows 2 and 3 read as "Показывать" until a 0 is stored.
		return clValue.getInt("button11", 1);
	}
	void setButton12Visible(int on){
		SharedPreferences clVal = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("button12", on);
		clValue.commit();
	}
	
	@Override
	protected void onDataCleared() {
		// Rebuilds every label from preferences so the list text matches what is stored.
		for (int i = 0; i < titles.length; i++) {
			refreshItem(i);
		}
	}

	void refreshItem(int a){
		
		// 100 is a sentinel index that leaves every label unchanged.
		if (a == 100) {
			return;
		}
		if (a == 0) {
			if(isButton0Visible()==0)
				labels[a] = titles[a] + blankText + "Отключен";
				else
				labels[a] = titles[a] + blankText + "Включен";
			return;
		}
		if (a == 1) {
			
			if(isButton1Visible()==0)
				labels[a] = titles[a] + blankText + "Вверху";
				else
				labels[a] = titles[a] + blankText + "Внизу";
			return;
		}
		if (a == 2) {
			
			if(isButton11Visible()==0)
				labels[a] = titles[a] + blankText + "Скрыть";
				else
				labels[a] = titles[a] + blankText + "Показывать";
			return;
		}
		// Row 3 uses the same hide and show words as row 2 but reads the button12 key.
		if (a == 3) {
			
			if(isButton12Visible()==0)
				labels[a] = titles[a] + blankText + "Скрыть";
				else
				labels[a] = titles[a] + blankText + "Показывать";
			return;
		}
		// Reached for any index other than 0 to 3 and 100; the label then has no state word.
		labels[a] = titles[a] + blankText;
		return;
	}
	
	void toggleButton11(){
		// With nothing stored, 1 - 1 = 0 is written and the label becomes "Скрыть".
		int temp = 1-isButton11Visible();
		setButton11Visible(temp);
		if(temp==0)
			labels[2] = this.titles[2] + blankText + "Скрыть";
			else
			labels[2] = this.titles[2] + blankText + "Показывать";
			};
	int isButton12Visible(){
		SharedPreferences clValue = getSharedPreferences("Menu_button_visible",
				Context.MODE_PRIVATE);
		return clValue.getInt("button12", 1);
	}
	
	
	void toggleButton12(){
		// Same flip as row 2, applied to the button12 key and labels[3].
		int temp = 1-isButton12Visible();
		setButton12Visible(temp);
		if(temp==0)
			labels[3] = this.titles[3] + blankText + "Скрыть";
			else
			labels[3] = this.titles[3] + blankText + "Показывать";
			};

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is built so the array it receives already holds the current
        // states.
        onDataCleared();
        adapter = new LabelPairAdapter(this, labels);
        setListAdapter(adapter);

        handler5 = new Handler();
    }

    /**
     * Empty override, so a row click takes no action in this class.
     */
    @Override
    protected void onListItemClick(ListView list, View view, 
    		int position, long id) {
    }
	

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	super.onPrepareDialog(id, dialog);
        if (id == 3) {
            ((AlertDialog) dialog).setMessage(titles[numberPosition]);
            dialog.setTitle("Выполнить");
        }
        if (id == 31) {
            // pendingAlert 0 gives the message "Включить", any other value "Выключить".
            if (pendingAlert == 0) {
                ((AlertDialog) dialog).setMessage(titles[numberPosition]+": Включить");
            }
            else {
            	((AlertDialog) dialog).setMessage(titles[numberPosition]+": Выключить");
            }
            dialog.setTitle("Выполнить");
        }
        if (id == 2) {
            ((AlertDialog) dialog).setMessage(titles[numberPosition]);
            dialog.setTitle("Введите значение");
            if(numberPosition == 4)
            ((AlertDialog) dialog).setMessage(titles[numberPosition]+alertValue);
        }
        if (id == 0) {
            // Three fixed entries plus the current time, so preparing the dialog at 09:30:00 lists
            // that string fourth; a new adapter replaces the list contents each time the dialog is
            // shown.
            ArrayList<String> cnt = new ArrayList<String>();
            cnt.add("Один");
            cnt.add("Пять");
            cnt.add("Шесть");
            String dateString = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
            cnt.add(dateString);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, cnt);
            ((AlertDialog) dialog).getListView().setAdapter(adapter);
            dialog.setTitle("Выбор значения");
        }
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
    
}
