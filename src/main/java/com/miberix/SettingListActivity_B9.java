/*
 * Builds a list screen of service settings whose rows mix numeric values read from
 * MainActivity.pageTable with two dates kept in SharedPreferences. onCreate fills the row strings
 * through onDataCleared and then wraps the static serviceItems array in a LabelPairAdapter. A tap
 * goes to onValueChanged. That method either sends a PacketBuilder request and starts a background
 * wait thread, or opens a dialog chosen by itemKinds. Values entered in a dialog reach
 * resetAlertFlag, which sends a ParameterEncoder frame for numberPosition. All per-row tables are
 * indexed by the same row position, so their order must match serviceLabels.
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

public class SettingListActivity_B9 extends SettingListActivity_B0 {
		
		
		/**
		 * Fixed row captions; serviceItems is rebuilt from these plus the current value or date,
		 * so they are never overwritten.
		 */
		private static final String[] serviceLabels = { 
				"Воздушный фильтр","Масло КПП","ТО форсунки",
				"Ремень ГРМ","Охлаж.жидкость","Масло двигателя","Замена свечей","Дата ТО","Дата ОСАГО","Моточасы ТО" };
		
		/**
		 * Displayed row text, static and handed to the adapter as this same array, so
		 * onDataCleared and updateItemText write straight into what the list shows.
		 */
		private static String[] serviceItems = { 
			"Воздушный фильтр","Масло КПП","ТО форсунки",
			"Ремень ГРМ","Охлаж.жидкость","Масло двигателя","Замена свечей","Дата ТО","Дата ОСАГО","Моточасы ТО" };
					
		/**
		 * Dialog id per row: 2 opens the value entry dialog and makes updateItemText rewrite the
		 * row, and 1000 opens the date picker for rows 7 and 8.
		 */
		static final int[] itemKinds = {
			2, 2, 2,
			2,  2, 2, 2, 1000, 1000, 2
		};
		
	    /**
	     * A nonzero entry is passed to PacketBuilder.build when the row is tapped, and a zero
	     * entry routes the tap to showDialog instead.
	     */
	    private static final int[]itemFlags = {19,19,19,19,19,19,19,0,0,19};
	    
	    
	    
	    
	    /**
	     * Column in MainActivity.pageTable where each row's value starts; dataTypes says how many
	     * bytes are read there: 1 for a single byte, 2 for a little-endian pair.
	     */
	    static final int[]dataIndexes ={3,4,5,6,7,8,9,1,1, 25};
		static final int[]dataTypes ={1,1,1,1,1,1,1,1,1, 2}; 			
		
		/**
		 * paramsI, paramsJ, paramsL and paramsK are passed to ParameterEncoder.buildFrame when a
		 * value is entered for that position.
		 */
		private static final int[]paramsI = { 10,10,10,10,10,10,10,0,0,10 }; 
	    private static final int[]paramsJ = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; 
	    private static final int[]paramsK = {1281, 1282, 1283, 1284,1285,1286,1287,0, 0, 1288}; 
	    private static final int[]paramsL = { 1,1,1,1,1,1,1,1,1,2 }; 				
		/**
		 * Row of MainActivity.pageTable each item reads from; also copied to lastIndex after a
		 * value is sent.
		 */
		private static final int[] tableRows = {6,6,6,6,6,6,6,6,6,6}; 	
		
		
		
		
	// запустить задачу ожидания в отдельном потоке
		protected void runInBackground(){
			// The wait runs in SettingWaitB9Task on a new thread so it stays off the UI thread.
			new Thread(new SettingWaitB9Task(this)).start();		
			}
		
		
		
		
 @ Override
protected void resetAlertFlag(float value) {
	super.resetAlertFlag(value);
	// The entered float is truncated to int before encoding, so 7.9 is sent as 7; the parameter
	// arrays are read at numberPosition, which onValueChanged set when the row was tapped.
	broadcastResult(ParameterEncoder.buildFrame(paramsI[numberPosition], paramsJ[numberPosition], paramsL[numberPosition], paramsK[numberPosition], (int) value));
	startBackgroundTask();
	// Stores the pageTable row of the edited item in lastIndex.
	lastIndex = tableRows[numberPosition];
 }
		
 @ Override
protected void onDataCleared() {
	 // alertValue is a shared field, so each iteration must decode its row's value before
	 // updateItemText(i) reads it.
	 for (int i=0; i<serviceLabels.length; i++){
		 
		 if (dataTypes[i]==1){
		 alertValue = MainActivity.pageTable[tableRows[i]][dataIndexes[i]];
		 alertValue = toSignedByte(alertValue);
		 }
		 
		 else if (dataTypes[i]==2){
		 // Little-endian pair: the low byte plus the high byte times 256, so 0x10 and 0x02 give 16
		 // + 512 = 528, and toSignedShort is applied after that.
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
		 
		 // Date rows take their text from SharedPreferences, and because their itemKinds is 1000,
		 // updateItemText leaves this text alone.
		 if (i == 7){ 
		 int[]todDate = loadTodDate();
		 // Months are stored zero-based, so one is added for display; stored month 0 with day 5
		 // shows as 5/1/year.
		 serviceItems[i] = serviceLabels[i] + blankText + todDate[2] + "/" + (todDate[1] + 1) + "/" +todDate[0];
		 }
		 
		 if (i == 8){ 
		 int[]osagoDate = loadOsagoDate();
		 serviceItems[i] = serviceLabels[i] + blankText + osagoDate[2] + "/" + (osagoDate[1] + 1) + "/" +osagoDate[0];  
		 }
		 
		 updateItemText(i);	 

	 }
	 }

@ Override
protected void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	// Row text must be filled before the adapter is built so the first draw shows current values.
	onDataCleared();
	adapter = new LabelPairAdapter(this, serviceItems);
	setListAdapter(adapter);
}

	    //Обновить строку пункта меню
	void updateItemText(int i){
		// Only value rows are rewritten. Row 9 gets the hours unit and every other value row gets
		// thousands of kilometres.
		if (itemKinds[i]==2){
	 if (i == 9){
	 serviceItems[i] = serviceLabels[i] + blankText + alertValue +" "+ "час"; 
	}
	 else 
	 {
	 serviceItems[i] = serviceLabels[i] + blankText + alertValue +" "+ "тыс.км"; 
	 	} 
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
	 * Reads the TO date back as {year, month, day}, treating -1 as a missing key; each missing
	 * field falls back to its own fixed default.
	 */
	int[]loadTodDate()
		{
		SharedPreferences sharedPref = getSharedPreferences("TO_date", Context.MODE_PRIVATE);
		int y = sharedPref.getInt("Year_item", -1);
		if (y == -1)
		y = 2024;
		int m = sharedPref.getInt("Month_item", -1);
		if (m == -1)
		m = 0;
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
	 * Mirror of loadTodDate for the OSAGO_date file, with the same per-field fallbacks.
	 */
	int[]loadOsagoDate()
		{
		SharedPreferences sharedPref = getSharedPreferences("OSAGO_date", Context.MODE_PRIVATE);
		int y = sharedPref.getInt("Year_item", -1);
		if (y == -1)
		y = 2024;
		int m = sharedPref.getInt("Month_item", -1);
		if (m == -1)
		m = 0;
		int d = sharedPref.getInt("Day_item", -1);
		if (d == -1)
		d = 1;
		int[]result = {y, m, d};
		return result;
		}
	
///////////////////////////////////////////////////////////////////////////////////
@ Override
protected void onValueChanged(int position) {
	super.onValueChanged(position);
	// numberPosition is the shared row index that the dialog code and resetAlertFlag read later.
	numberPosition =position;
	
	// Only rows 7 and 8 have flag 0, so only the two date rows reach showDialog, with id 1000;
	// every other row sends a request and waits in the background.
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
	// showDialog creates the dialog once per id, so onPrepareDialog resets the date and title on
	// each later show.
	if (id == 1000){
	int[]initDate = null;
	if (numberPosition == 7)
	initDate = loadTodDate();
	if (numberPosition == 8)
	initDate = loadOsagoDate();
	// initDate comes from the stored date for row 7 or row 8, the two rows whose itemKinds is
	// 1000.
	dialog =  new DatePickerDialog(this, dateSetListener, initDate[0], initDate[1], initDate[2]); 
	}
	else
	
	dialog = super.onCreateDialog(id);
	return dialog;

}	

/**
 * Field initializers run at construction, so the listener and task hold this activity from the
 * start.
 */
DatePickerDialog.OnDateSetListener dateSetListener = new SettingDateSetB9Listener(this);
Runnable updateTask = new SettingReadB9Task(this);


@ Override
protected void onPrepareDialog(int id, Dialog dialog) {
 super.onPrepareDialog(id, dialog);
 // Reloads the stored date so the picker shows the latest saved value rather than the one it was
 // created with.
 if (id == 1000){
 int[]intialDate = null;
 if (numberPosition == 7){
 dialog.setTitle("Дата ТО");
 intialDate = loadTodDate();
 }
 else 
 if (numberPosition == 8){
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
 
 // For value entry, the second setMessage replaces the plain caption with the caption, the current
 // alertValue and the unit.
 if (id == 2){
	
	 String value = serviceLabels[numberPosition];
	 ((AlertDialog) dialog).setMessage(value);
	 dialog.setTitle("Введите значение");
	 String titleStr;
	 // моточасы показываются в часах, остальные пункты в тыс.км
	 if (numberPosition == 9)
	 titleStr = serviceLabels[numberPosition] + " :" + alertValue +" "+ "час";
	 else
	 titleStr = serviceLabels[numberPosition] + " :" + alertValue +" "+ "тыс.км";
	 ((AlertDialog) dialog).setMessage(titleStr); 
	 // Prefills the shared edit field with alertValue and puts the cursor at its end, so 15 leaves
	 // it at position 2.
	 DialogFactory.primaryEditText.setText(""+alertValue);
	 int position = DialogFactory.primaryEditText.getText().length();
	 DialogFactory.primaryEditText.setSelection(position, position);
	 
	 // Both views are looked up in the dialog's window, so the dialog layout must contain ad_text1
	 // and ad_text2.
	 TextView tv1 = (TextView) (dialog.getWindow().findViewById(R.id.ad_text1));
	 tv1.setText("Введите значение");
	 TextView tv2 = (TextView) (dialog.getWindow().findViewById(R.id.ad_text2));
	 tv2.setText(titleStr);
	 } 
 
 // Single-choice list of three fixed words plus the current time as HH:mm:ss, rebuilt each time
 // the dialog is prepared.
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
     // The tapped position is passed as the index into every row table.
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

 public SettingListActivity_B9() {
	 }
	 
	 }
