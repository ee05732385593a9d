/*
 * Two-row variant of the service settings list. One row holds a value from MainActivity.pageTable
 * shown in units of 100 km, and the other holds a TO date kept in SharedPreferences. onCreate
 * builds the row text via onDataCleared, then wraps serviceItems in a LabelPairAdapter. Tapping
 * the value row sends a PacketBuilder request and starts FlagWaitShortRunnable on a new thread.
 * Tapping the date row opens a date picker through showDialog(1000). Entered values reach
 * resetAlertFlag, which sends a ParameterEncoder frame for numberPosition.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingListActivity_B9S extends SettingListActivity_B0 {
		
		
		/**
		 * Captions for the two rows; serviceItems is rebuilt from these plus a value or date.
		 */
		private static final String[] serviceLabels = { "Осталось до ТО", "Дата ТО" };
		
		private static String[] serviceItems = {"Осталось до ТО", "Дата ТО" };
					
		/**
		 * 2 opens the value entry dialog and 1000 opens the date picker.
		 */
		static final int[] itemKinds = {2, 1000};
		
	    private static final int[]itemFlags = {19, 0};
	    
	  	    
	    /**
	     * Both rows read one byte from row 6 of MainActivity.pageTable, at columns 3 and 1.
	     */
	    static final int[]dataIndexes ={3, 1};
		static final int[]dataTypes ={1,1}; 			
		
		/**
		 * Arguments passed to ParameterEncoder.buildFrame for the edited row, indexed like
		 * serviceLabels.
		 */
		private static final int[]paramsI = { 10, 0}; 
	    private static final int[]paramsJ = {0,0}; 
	    private static final int[]paramsK = {1281, 0}; 
	    private static final int[]paramsL = { 1, 1}; 				
		private static final int[] tableRows = {6,6}; 	
				
		
		
 @ Override
protected void resetAlertFlag(float value) {
	super.resetAlertFlag(value);
	// The entered float is truncated to int, so 12.6 is sent as 12.
	broadcastResult(ParameterEncoder.buildFrame(paramsI[numberPosition], paramsJ[numberPosition], paramsL[numberPosition], paramsK[numberPosition], (int) value));
	startBackgroundTask();
	lastIndex = tableRows[numberPosition];
 }
		
 @ Override
protected void onDataCleared() {
	 // alertValue is a shared field, so each row's value is decoded before updateItemText(i) reads
	 // it.
	 for (int i=0; i<serviceLabels.length; i++){
		 
		 if (dataTypes[i]==1){
		 alertValue = MainActivity.pageTable[tableRows[i]][dataIndexes[i]];
		 alertValue = toSignedByte(alertValue);
		 }
		 
		 else if (dataTypes[i]==2){
		 alertValue = MainActivity.pageTable[tableRows[i]][dataIndexes[i]] +  MainActivity.pageTable[tableRows[i]][dataIndexes[i] + 1]*256;
		 alertValue = toSignedShort(alertValue);
		 }
		 else if (dataTypes[i]==4){;
		 alertValue = MainActivity.pageTable[tableRows[i]][dataIndexes[i]]+
		 MainActivity.pageTable[tableRows[i]][dataIndexes[i]+1]*256+
		 MainActivity.pageTable[tableRows[i]][dataIndexes[i]+2]*65536+
		 MainActivity.pageTable[tableRows[i]][dataIndexes[i]+3]*16777216;
		 alertValueFloat = Float.intBitsToFloat(alertValue);
		 }
		 
		 // The date row shows day/month/year, with one added to the zero-based stored month.
		 if (i == 1){ 
		 int[]todDate = loadTodDate();
		 serviceItems[i] = serviceLabels[i] + blankText + todDate[2] + "/" + (todDate[1] + 1) + "/" +todDate[0];
		 }
		 
		 if (i == 2){ 
		 int[]osagoDate = loadOsagoDate();
		 serviceItems[i] = serviceLabels[i] + blankText + osagoDate[2] + "/" + (osagoDate[1] + 1) + "/" +osagoDate[0];  
		 }
		 
		 updateItemText(i);	 

	 }
	 }

@ Override
protected void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	// Row text is filled before the adapter is built so the list opens with current values.
	onDataCleared();
	adapter = new LabelPairAdapter(this, serviceItems);
	setListAdapter(adapter);
}

	
	    //Обновить строку пункта меню
	void updateItemText(int i){
		// Only the value row is rewritten, with the x100 km unit; the date row keeps its text from
		// onDataCleared.
		if (itemKinds[i]==2){
	 serviceItems[i] = serviceLabels[i] + blankText + alertValue +" "+ "x100 км"; 
		}
	}
	
	
	//Запись и чтение даты ТО
	void saveTodDate(int []date) {
		SharedPreferences sharedPref = getSharedPreferences("TO_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPref.edit();
		ed.putInt("Year_item", date[0]);
		ed.putInt("Month_item", date[1]);
		ed.putInt("Day_item", date[2]);
		ed.commit();
	}
	
	/**
	 * Each missing field falls back on its own to a fixed default; these defaults differ from
	 * SettingListActivity_B9's, but stored values are shared.
	 */
	int[]loadTodDate()
		{
		SharedPreferences sharedPref = getSharedPreferences("TO_date", Context.MODE_PRIVATE);
		int y = sharedPref.getInt("Year_item", -1);
		if (y == -1)
		y = 2026;
		int m = sharedPref.getInt("Month_item", -1);
		if (m == -1)
		m = 7;
		int d = sharedPref.getInt("Day_item", -1);
		if (d == -1)
		d = 1;
		int[]result = {y, m, d};
		return result;
		}
		
	
	
	
	//Запись и чтение даты Осаго
	void saveOsagoDate(int []date) {
		SharedPreferences sharedPref = getSharedPreferences("OSAGO_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPref.edit();
		ed.putInt("Year_item", date[0]);
		ed.putInt("Month_item", date[1]);
		ed.putInt("Day_item", date[2]);
		ed.commit();
	}
	
	/**
	 * OSAGO_date counterpart with its own fallback values.
	 */
	int[]loadOsagoDate()
		{
		SharedPreferences sharedPref = getSharedPreferences("OSAGO_date", Context.MODE_PRIVATE);
		int y = sharedPref.getInt("Year_item", -1);
		if (y == -1)
		y = 2048;
		int m = sharedPref.getInt("Month_item", -1);
		if (m == -1)
		m = 7;
		int d = sharedPref.getInt("Day_item", -1);
		if (d == -1)
		d = 1;
		int[]result = {y, m, d};
		return result;
		}
	
	// запустить задачу ожидания в отдельном потоке
		protected void runInBackground(){
		// FlagWaitShortRunnable runs on a new thread so the wait stays off the UI thread.
		new Thread(new FlagWaitShortRunnable(this)).start();	
		}
		
///////////////////////////////////////////////////////////////////////////////////
@ Override
protected void onValueChanged(int position) {
	super.onValueChanged(position);
	numberPosition =position;
	
	
	// Row 0 has a nonzero flag and sends a request, while row 1 has 0 and opens the date picker.
	if (itemFlags[numberPosition] != 0){
	broadcastResult(PacketBuilder.build(itemFlags[numberPosition]));
	runInBackground();
	} 
	
	else showDialog(itemKinds[numberPosition]);
	
 }
 
 ////диалог
 

@ Override
protected Dialog onCreateDialog(int id) {
	final Dialog dialog;
	// The dialog is created once per id, and onPrepareDialog refreshes its title and date before
	// every show.
	if (id == 1000){
	int[]initDate = null;
	if (numberPosition == 1)
	initDate = loadTodDate();
	if (numberPosition == 2)
	initDate = loadOsagoDate();
	dialog =  new DatePickerDialog(this, dateSetListener, initDate[0], initDate[1], initDate[2]); 
	}
	else
	
	dialog = super.onCreateDialog(id);
	return dialog;

}	

/**
 * Both are built at construction with a reference to this activity.
 */
DatePickerDialog.OnDateSetListener dateSetListener = new SettingDateSetB9SListener(this);
Runnable updateTask = new SettingReadB9STask(this);


@ Override
protected void onPrepareDialog(int id, Dialog dialog) {
 super.onPrepareDialog(id, dialog);
 // Reloads the saved date on every show so repeated opens show the latest stored value.
 if (id == 1000){
 int[]intialDate = null;
 if (numberPosition == 1){
 dialog.setTitle("Дата ТО");
 intialDate = loadTodDate();
 }
 else 
 if (numberPosition == 2){
 dialog.setTitle("Дата ОСАГО");
 intialDate = loadOsagoDate();
 }
 
 DatePickerDialog  dpd = (DatePickerDialog) dialog;
 dpd.updateDate(intialDate[0], intialDate[1], intialDate[2]);
 }
 
 if (id == 3){
	 String value = serviceLabels[numberPosition];
	 ((AlertDialog) dialog).setMessage(value);
	 dialog.setTitle("Выполнить"); 
	}
 
 if (id == 31){
	 // A pendingAlert of 0 offers to switch on, and any other value offers to switch off.
	 if (pendingAlert == 0)
	((AlertDialog) dialog).setMessage(serviceLabels[numberPosition] + ": " + "Включить");
	 else ((AlertDialog) dialog).setMessage(serviceLabels[numberPosition] + ": " + "Выключить");
	 dialog.setTitle("Выполнить"); 
	}
 
 if (id == 2){
	
	 String value = serviceLabels[numberPosition];
	 ((AlertDialog) dialog).setMessage(value);
	 dialog.setTitle("Введите значение");
	 String  titleStr = serviceLabels[numberPosition];
	 ((AlertDialog) dialog).setMessage( serviceLabels[numberPosition] + " :" + alertValue +" "+ "x100 км"); 
	 String caseStr = serviceLabels[numberPosition] + " :" + alertValue +" "+ "x100 км";
	 // Prefills the shared edit field and places the cursor after its last character.
	 DialogFactory.primaryEditText.setText(""+alertValue);
	 int position = DialogFactory.primaryEditText.getText().length();
	 DialogFactory.primaryEditText.setSelection(position, position);
	 
	 // The dialog layout must contain both ad_text1 and ad_text2.
	 TextView tv1 = (TextView) (dialog.getWindow().findViewById(R.id.ad_text1));
	 tv1.setText("Введите значение");
	 TextView tv2 = (TextView) (dialog.getWindow().findViewById(R.id.ad_text2));
	 tv2.setText(caseStr);
	 } 
 
 // Three fixed words plus the current time in HH:mm:ss, built anew at every prepare.
 if (id == 0){
 ArrayList<String>keysTemp = new ArrayList<String>();
	 
	 keysTemp.add("Один");
	 keysTemp.add("Пять");
	 keysTemp.add("Шесть");

SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

java.util.Date currDate = new java.util.Date(System.currentTimeMillis());
 
 keysTemp.add(df.format(currDate));

 ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(	getBaseContext(),
 android.R.layout.select_dialog_singlechoice, android.R.id.text1,keysTemp);
 ((AlertDialog) dialog).getListView().setAdapter(itemsAdapter);
 dialog.setTitle("Выбор значения");
 
 }
 
}

	

@ Override
   protected void onListItemClick(ListView l, View v, int position, long id)
 {
     // Each tap is routed through onValueChanged with the tapped position.
     onValueChanged(position);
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
