/*
 * Settings screen whose two rows flip stored integer flags for sound and muting between 0 and 1.
 * Both flags live in the private preferences file "Enable_sound". Each toggle commits the new
 * value and rewrites the matching entry of the static labels array. refreshItem rebuilds the same
 * text from storage. onCreate fills the labels through onDataCleared before handing that array to
 * LabelPairAdapter, and onPrepareDialog sets message and title text on base class dialogs chosen
 * by id.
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

public class Journal_setting_B10 extends SettingListActivity_B0 {
	private static final String[] titles = { "Звуки","Приглушение"};
	/**
	 * Static and not final, so every instance of this screen shares and rewrites these strings;
	 * each entry becomes the title, blankText and a state word.
	 */
	private static String[] labels = { "Звуки","Приглушение"};
	Handler handler4;
	public static int mode = 0;
	Runnable refreshTask3 = new JournalSettingB10Task(this);
	int isSoundEnabled(){
		int ret;
		SharedPreferences clValue = getSharedPreferences("Enable_sound",
				Context.MODE_PRIVATE);
		ret = clValue.getInt("Enable_item", -1);
		// A missing key reads as -1, so the default 1 is written back and returned; later reads
		// and toggles then see a stored value.
		if (ret == -1) {
			resetSoundEnabled();
			ret = 1;
		}
		return ret;
	}
	void setSoundEnabled(int en){
		SharedPreferences clVal = getSharedPreferences("Enable_sound",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("Enable_item", en);
		clValue.commit();
	}
	void resetSoundEnabled(){
		SharedPreferences clVal = getSharedPreferences("Enable_sound",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("Enable_item", 1);
		clValue.commit();
	}
	void setMuteEnabled(int en){
		SharedPreferences clVal = getSharedPreferences("Enable_sound",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("Enable_item_mute", en);
		clValue.commit();
	}
	void toggleSound(){
		// Turns 1 into 0 and 0 into 1; on first use the missing key is stored as 1 before this
		// subtraction, so the first toggle stores 0 and shows "Отключены".
		int temp = 1-isSoundEnabled();
		setSoundEnabled(temp);
		if(temp==0)
			labels[0] = titles[0] + blankText + "Отключены";
			else
			labels[0] = titles[0] + blankText + "Включены";
			};

	void refreshItem(int a){
		
		// 100 is a sentinel index that leaves every label unchanged.
		if (a == 100) {
			return;
		}
		if (a == 0) {
			if(isSoundEnabled()==0)
				labels[a] = titles[a] + blankText + "Отключены";
				else
				labels[a] = titles[a] + blankText + "Включены";
			return;
		}
		if (a == 1) {
			
			if(isMuteEnabled()==0)
				labels[a] = titles[a] + blankText + "Нет";
				else
				labels[a] = titles[a] + blankText + "Да";
			return;
		}
		// Reached for any index other than 0, 1 and 100; the label keeps only the title and
		// blankText, without a state word.
		labels[a] = titles[a] + blankText;
		return;
	}
	int isMuteEnabled(){
		int ret;
		SharedPreferences clValue = getSharedPreferences("Enable_sound",
				Context.MODE_PRIVATE);
		ret = clValue.getInt("Enable_item_mute", -1);
		// Same default rule as the sound flag: an absent mute value is stored as 1 and read as
		// "Да".
		if (ret == -1) {
			resetMuteEnabled();
			ret = 1;
		}
		return ret;
	}
	@Override
	protected void onValueChanged(int position) {
		super.onValueChanged(position);
		// Kept so onPrepareDialog can take the title of the row that was last changed.
		numberPosition = position;
		// Positions 0 and 1 are the only rows with an action; 2 and 3 fall through to empty
		// branches.
		if (numberPosition == 0) {
			toggleSound();
		}
		else if (numberPosition == 1) {
			toggleMute();
		}
		else if(numberPosition==2){}
		else if(numberPosition==3)
		{
		}
	}
	void resetMuteEnabled(){
		SharedPreferences clVal = getSharedPreferences("Enable_sound",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor clValue = clVal.edit();
		clValue.putInt("Enable_item_mute", 1);
		clValue.commit();
	}
	@Override
	protected void onDataCleared() {
		// Rebuilds every label from preferences so the list text matches what is stored.
		for (int i = 0; i < titles.length; i++) {
			refreshItem(i);
		}
	}

	void toggleMute(){
		int temp = 1-isMuteEnabled();
		setMuteEnabled(temp);
		if(temp==0)
			labels[1] = this.titles[1] + blankText + "Нет";
			else
			labels[1] = this.titles[1] + blankText + "Да";
			};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is built so the array it receives already holds the current
        // states.
        onDataCleared();
        adapter = new LabelPairAdapter(this, labels);
        setListAdapter(adapter);
        handler4 = new Handler();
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
            // Three fixed entries plus the current time, so preparing the dialog at 14:05:09 lists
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
