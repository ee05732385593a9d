/*
 * Shows 27 fare settings decoded from row 5 of MainActivity.pageTable and sends edited values back
 * as frames built by ParameterEncoder. Parallel static arrays, indexed by list position, give each
 * setting its label, editor kind, register address, width, byte offset and value type. onCreate
 * runs onDataCleared, which decodes every value and writes the label text that LabelPairAdapter
 * shows. A click goes through onValueChanged, which broadcasts a PacketBuilder request and starts
 * a wait thread. A value picked in ParametrListActivity reaches resetAlertFlag, which rescales it,
 * broadcasts the frame and sets lastIndex; onPrepareDialog fills the dialogs with the current
 * label and scaled value.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingListActivity_B7 extends SettingListActivity_B0 { 

	/**
	 * Base labels for the 27 settings; every parallel array below has one entry per label in the
	 * same order, so adding a setting means extending all of them together.
	 */
	private static final String[] paramLabels = {"Подача/Миним.", "Стоим.подачи", "Стоим.миним.", "Доплата за скор.1 км", "Доплата за скор.1 мин", "Скорость допл.", "Текущий тариф", "Тариф 1Д км", "Тариф 2Д км", "Тариф 3Д км", 
		"Тариф 4Д км", "Тариф 5Д км", "Тариф 1Н км", "Тариф 2Н км", "Тариф 3Н км", "Тариф 4Н км", "Тариф 5Н км", "Тариф 1Д мин", "Тариф 2Д мин", "Тариф 3Д мин", "Тариф 4Д мин", "Тариф 5Д мин", "Тариф 1Н мин", "Тариф 2Н мин", "Тариф 3Н мин", "Тариф 4Н мин", "Тариф 5Н мин"};

	/**
	 * Starts equal to paramLabels and is rewritten by updateItemText with the decoded value
	 * appended; being static, the rewritten text is shared by every instance of this activity.
	 */
	private static String[] displayItems = {"Подача/Миним.", "Стоим.подачи", "Стоим.миним.", "Доплата за скор.1 км", "Доплата за скор.1 мин", "Скорость допл.", "Текущий тариф", "Тариф 1Д км", "Тариф 2Д км", "Тариф 3Д км", 
		"Тариф 4Д км", "Тариф 5Д км", "Тариф 1Н км", "Тариф 2Н км", "Тариф 3Н км", "Тариф 4Н км", "Тариф 5Н км", "Тариф 1Д мин", "Тариф 2Д мин", "Тариф 3Д мин", "Тариф 4Д мин", "Тариф 5Д мин", "Тариф 1Н мин", "Тариф 2Н мин", "Тариф 3Н мин", "Тариф 4Н мин", "Тариф 5Н мин"};

	/**
	 * Only positions 0 and 6 are kind 0, picked from modeNames or tariffNames; all others are
	 * numeric.
	 */
	static final int itemKinds[] = {0,2,2,2,2,2,0,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};		//типы отображения: 0-меню,2-диалог числового ввода,3-диалог с помощью нескольких кнопок

	/**
	 * A nonzero entry makes onValueChanged send a PacketBuilder request and start the wait thread
	 * instead of opening an editor directly; every entry here is 26.
	 */
	private static final int maxValues[] = {26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26};

	private static final int stepValues[] = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};

	/**
	 * Starts as all zeros; the entry for the edited position is passed to
	 * ParameterEncoder.buildFrame.
	 */
	private static final int storedValues[] = new int[27];

	private static final int valueAddresses[] = {2053, 2051, 2052, 2049, 2050, 2055, 2054, 2064, 2065, 2066, 2067, 2068, 2069, 2070, 2071, 2072, 2073, 2080, 2081, 2082, 2083, 2084, 2085, 2086, 2087, 2088, 2089};		//адреса значений тарифов

	/**
	 * Width 1 matches valueTypes 1 at positions 0, 5 and 6; all other channels are 2 wide.
	 */
	private static final int valueWidths[] = {1,2,2,2,2,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};	//разрядности каналов в регистре

	/**
	 * Byte offsets into the pageTable row; a type-2 value also uses the next byte, so the tariff
	 * offsets step by 2 (3, 5, 7 ...).
	 */
	static final int valueIndexes[] = {75, 47, 49, 43, 45, 77, 76, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 41};					//индексы значений в таблице регистров

	static final int valueTypes[] = {1,2,2,2,2,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};		//типы значений 1-байт,2-int,4-float
	
	private static final String[] modeNames = {"Подача", "Минималка"};		//названия режимов

	private static final String[] tariffNames  = {"1Д", "2Д", "3Д", "4Д", "5Д", "1Н", "2Н", "3Н", "4Н", "5Н"};		//названия тарифов

	/**
	 * Every entry is 5, so all values come from pageTable row 5 and resetAlertFlag always sets
	 * lastIndex to 5.
	 */
	private static final int tableIndexes[] = {5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5};		//индексы таблиц значений

	
	Runnable worker = new SettingReadB7Task(this);


	/**
	 * Each call starts a new thread running SettingWaitB7Task, so repeated clicks can run several
	 * at once.
	 */
	protected void startWorker() {
		new Thread(new SettingWaitB7Task(this)).start();
	}

	@Override
	protected void resetAlertFlag(float alertFlag) {
		super.resetAlertFlag(alertFlag);
		if(numberPosition == 5){alertFlag /= 10;}		//скорость вводится в км/ч, хранится в десятках км/ч
		// Positions 3, 4 and 7 onward are stored in tenths, so the entered value is multiplied by
		// 10 (12.5 becomes 125); positions 0, 1, 2, 5 and 6 are truncated to int, so a speed of 60
		// km/h, already divided to 6 above, is sent as 6.
		broadcastResult(ParameterEncoder.buildFrame(stepValues[numberPosition], storedValues[numberPosition], valueWidths[numberPosition], 
				valueAddresses[numberPosition], numberPosition != 3 && numberPosition != 4 && numberPosition <= 6 ? 
						(int) alertFlag : (int)(alertFlag * 10)));
		startBackgroundTask();
		lastIndex = tableIndexes[numberPosition];
	}

	void updateItemText(int index) {
		// Scaling mirrors resetAlertFlag: a stored 125 at position 7 shows as 12.5, a stored 6 at
		// position 5 shows as 60 км/ч, and other numeric entries show raw.
		if (itemKinds[index] == 2) {
			if 	(index ==3 || index ==4 || index >6) {displayItems[index] = paramLabels[index] + blankText + (alertValue / 10.0F);}
			else if (index ==5) {displayItems[index] = paramLabels[index] + blankText + (alertValue * 10) + " км/ч";}
			else {displayItems[index] = paramLabels[index] + blankText + alertValue;}
		}
		// alertValue is used as an array index here, so a decoded mode outside 0..1 or tariff
		// outside 0..9 throws ArrayIndexOutOfBoundsException.
		if (itemKinds[index] == 0) {
			if (index ==0) {displayItems[index] = paramLabels[index] + blankText + modeNames[alertValue];}
			if (index ==6) {displayItems[index] = paramLabels[index] + blankText + tariffNames[alertValue];}
		}
	}

	/**
	 * Launches ParametrListActivity with request code 1, passing the choices for position 0 or 6
	 * and the current value as the preselected index; any other position gets the title Нет данных
	 * and an empty list. The choice comes back through onActivityResult.
	 */
	public void openParamEditor(){
		ArrayList<String>listInside = new ArrayList<String>();
		String title;
		String listToAdapter[] = null;
		int a;
		if (numberPosition == 0){ for (a = 0; a < modeNames.length; a++) {listInside.add(modeNames[a]);} }
		if (numberPosition == 6){ for (a = 0; a < tariffNames.length; a++) {listInside.add(tariffNames[a]);} }
		if (listInside.size() != 0){
			listToAdapter = new String [listInside.size()];
			for (a = 0; a < listInside.size(); a++) {listToAdapter[a] = listInside.get(a);}
			title = paramLabels[numberPosition];
		} else {
			title="Нет данных";
			listToAdapter = new String [listInside.size()];
		}
		Intent intent = new Intent(getApplicationContext(), ParametrListActivity.class);
		intent.putExtra("window_header", title );
		intent.putExtra("number_indicator_in", 0);
		intent.putExtra("list_to_adapter", listToAdapter);
		intent.putExtra("tip_indicator_in", alertValue );
		startActivityForResult(intent, 1);				
	}

	

	@Override
	protected void onValueChanged(int i) {
		super.onValueChanged(i);
		numberPosition = i;
		// With a zero entry, a kind 0 position would open ParametrListActivity and any other kind
		// would show the dialog whose id equals that kind.
		if (maxValues[numberPosition] != 0){
			broadcastResult(PacketBuilder.build(maxValues[numberPosition]));
			startWorker();
		} 
		else {	if (itemKinds[numberPosition] == 0) {openParamEditor();
		} else {showDialog(itemKinds[numberPosition]);}
		}
	}

	@Override
	protected void onDataCleared() {
		// Decodes all 27 values in turn; alertValue is overwritten on each pass, so afterwards it
		// holds the last entry's value.
		for (int i = 0; i < paramLabels.length; i++){
			if (valueTypes[i] == 1){alertValue = MainActivity.pageTable[tableIndexes[i]][valueIndexes[i]]; alertValue = toSignedByte(alertValue);}	//1-байтовое значение
			else if (valueTypes[i] == 2) {alertValue = MainActivity.pageTable[tableIndexes[i]][valueIndexes[i]] + (MainActivity.pageTable[tableIndexes[i]][valueIndexes[i] + 1] * 256); 
			alertValue = toSignedShort(alertValue);}	//2-байтовое значение int
			else if (valueTypes[i] == 4) {alertValue = MainActivity.pageTable[tableIndexes[i]][valueIndexes[i]] + MainActivity.pageTable[tableIndexes[i]][valueIndexes[i] + 1] * 256 + 
					MainActivity.pageTable[tableIndexes[i]][valueIndexes[i] + 2] * 65536 + MainActivity.pageTable[tableIndexes[i]][valueIndexes[i] + 3] * 16777216; 		//4-байтовое значение int
			alertValueFloat = Float.intBitsToFloat(alertValue);}	//4-байтовое значение float
			updateItemText(i);}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch(requestCode) {
		// Only request code 1 from openParamEditor is handled; a cancelled result sends nothing.
		case(1): if (resultCode == Activity.RESULT_OK) {Bundle extras = intent.getExtras();	//индекс выбранного пункта
		// The returned int is widened to float so it takes the same path through resetAlertFlag as
		// typed values; for positions 0 and 6 it is cast back and sent unchanged.
		resetAlertFlag((float) extras.getInt(ParametrListActivity.deviceAddressKey));}						//берется из бандла
		break;
		default: break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values must be decoded before the adapter is built so the list shows them on first
		// display.
		onDataCleared();
		adapter = new LabelPairAdapter(this, displayItems);
		setListAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list position is used directly as the index into every parameter array.
		onValueChanged(position);
	}

	@Override
	public void onPause() {
		super.onPause();
	}



	@Override
	protected void onPrepareDialog (int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 3) {		//диалог выполнения
			String text = paramLabels[numberPosition];
			((AlertDialog)dialog).setMessage(text);
			dialog.setTitle("Выполнить");
		}
		if (id == 31) {		//диалог включения/выключения
			// A pendingAlert of 0 shows the enable prompt; any other value shows the disable
			// prompt.
			if (pendingAlert == 0) {
				((AlertDialog)dialog).setMessage(paramLabels[numberPosition] + ": Включить");
			}
			else {
				((AlertDialog)dialog).setMessage(paramLabels[numberPosition] + ": Выключить");
			}
			dialog.setTitle("Выполнить");
		}
		if (id == 2) {		//диалог числового ввода
			String text = paramLabels[numberPosition];
			TextView tv1st = null;
			TextView tv2nd = null;
			((AlertDialog)dialog).setMessage(text);
			dialog.setTitle("Введите значение");
			String dialogHeader = paramLabels[numberPosition];
			// Same scaling as updateItemText; the scaled text replaces the plain message set above
			// and is also placed in the ad_text2 view.
			if 	(numberPosition ==3 || numberPosition ==4 || numberPosition > 6) {float shown = alertValue / 10.0F; 
			((AlertDialog)dialog).setMessage(paramLabels[numberPosition] + " :" + shown);
			dialogHeader = paramLabels[numberPosition] + " :" + shown;
			}
			else if (numberPosition ==5) {int shown = alertValue * 10; 
			((AlertDialog)dialog).setMessage(paramLabels[numberPosition] + " :" + shown + " км/ч");
			dialogHeader = paramLabels[numberPosition] + " :" + shown + " км/ч";
			}
			else {((AlertDialog)dialog).setMessage(paramLabels[numberPosition] + " :" + alertValue);
			dialogHeader = paramLabels[numberPosition] + " :" + alertValue;}
			// If the dialog layout lacks ad_text1 or ad_text2, findViewById returns null and the
			// setText calls throw NullPointerException.
			tv1st= (TextView) dialog.getWindow().findViewById(R.id.ad_text1);	//текст легенды окна ввода
			tv1st.setText("Введите значение");
			tv2nd = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);	//текст параметра окна ввода
			tv2nd.setText(dialogHeader);
		}
		if (id == 0) {		//диалог списка
			ArrayList<String>listInside = new ArrayList<String>();
			int a;
			if (numberPosition == 0){ for (a = 0; a < modeNames.length; a++) {listInside.add(modeNames[a]);} }
			if (numberPosition == 6){ for (a = 0; a < tariffNames.length; a++) {listInside.add(tariffNames[a]);} }
			// Single-choice rows come from modeNames or tariffNames; for any other position the
			// list is empty.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, listInside);
			((AlertDialog)dialog).getListView().setAdapter(adapter);
			((AlertDialog)dialog).getListView().setItemChecked(alertValue, true); 
			((AlertDialog)dialog).getListView().setSelection(alertValue);
			dialog.setTitle(paramLabels[numberPosition]);
		}
	}



	@Override
	public void onResume() {
		super.onResume();
	}
}
