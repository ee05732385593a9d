/*
 * Settings screen that sends commands from a fixed list of sixteen rows, each described by the
 * same index across the parallel static arrays below. A tap reaches onValueChanged, which either
 * sends a request at once and starts a worker thread, or opens the dialog type listed for that
 * row. Dialog input comes back through resetAlertFlag, which turns the value into a frame and
 * broadcasts it. Row 11 takes two steps: a value dialog, then a list picked in
 * ParametrListActivity. The row index is kept in numberPosition, and the first step's value in the
 * static pendingValue.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class SettingListActivity_B1 extends SettingListActivity_B0 {
	
	boolean aborted = false;
		
	Handler timeoutHandler,handler13;
	 ProgressDialog progressDialog;
	private static byte[] commandBuffer;
	/**
	 * Parallel per-row tables indexed by numberPosition, each with one entry per label in
	 * itemLabels; a non-zero task code here makes onValueChanged send a request before any dialog
	 * appears.
	 */
	private static final int[] taskCodes = new int [] {0x0a, 0, 0, 0, 0, 24, 0, 0,0,24,0,61,0,0,24,0};
	private static final int[] paramTypes = new int [] {6, 6,6,6,6,6,6,6,6,6,2,6,6,6,6,11};
	private static final int[] paramCodes = new int [] {16,48,48,32,34,33,51,49,50,46,32,47,35,37,36,0};
	private static final int[] paramScales = new int [] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	private static final int[] paramSizes = new int [] {0,1,1,0,2,2,0,0,0,2,0,2,0,2,2,6};
	/**
	 * Dialog type per row: 31 is an on/off confirmation, 3 a plain confirmation and 2 a value
	 * entry, as handled in onPrepareDialog.
	 */
	static final int[] dialogIds = new int[] {31,3,3,3,2,2,3,3,3,2,3,2,3,2,2,3};
	
	/**
	 * Only used through commandBuffer, which points at this same array, so the time and checksum
	 * written for row 15 stay in it between calls.
	 */
	private static final byte[] packetTemplate = new byte[] {
	    0x0a,
	    0x4b,
	    0x0b,
	    0, 0, 0,     // время: часы, минуты, секунды
	    0, 0, 0,     // дата: день, месяц, год
	    0            // контрольная сумма
	};
	
	private static final String[]  itemLabels = { 
		  "Вирт. Замок",           //0
		  "Вентилятор вкл",               //1 
		  "Вентилятор откл",              //2 
		  "Заправка до полн.",             //3 
		  "Заправлено л ",               //4 
		  "Теперь в баке л ",              //5 
		  "Инициализация ЭБУ ",            //6 
		  "Сброс ЭБУ",                    //7 
		  "Сушка свечей",                 //8
		  "Задать точку калибр. бака",      //9
		  "Сброс Калибр.7",                //10
		  "Начать тарировку бака",        //11
		  "Заправка до полн. Газ",         //12 
		  "Заправлено Газ л ",           //13
		  "Теперь в баке Газ л ",        //14
	      "Уст.время"                    //15
		  };
	
	/**
	 * First value of the two-step row 11 exchange; -1 means no value has been taken yet, and
	 * onPrepareDialog resets it when the row 11 dialog opens again.
	 */
	private static int pendingValue=-1;
	
	protected void startWorker() {
		Thread BulkThread = new Thread(new ResponseWaitRunnable(this));
		BulkThread.start();
    }

	/**
	 * Builds and broadcasts the frame for the current row from the value the user confirmed; f is
	 * float because it comes from dialog input or from the list result index.
	 */
	@Override		
    protected void resetAlertFlag(float f) {
		super.resetAlertFlag(f);

		commandBuffer = packetTemplate;
		byte checksum=0;

		float k= f;
		
		// Rows 4 and 13 are sent in tenths before truncation to int, e.g. 12.5 becomes 125.
		if(numberPosition==4) k*=10.0f;
		if(numberPosition==13) k*=10.0f;
			
		// Rows 1 and 2 ignore the input and send a fixed 1 or 0.
		if(numberPosition==1) k=1;
		if(numberPosition==2) k=0;		
	
		// Setting the clock sends the phone's current time and date in a fixed-length packet
		// instead of a parameter frame, then returns before the generic branches.
		if(numberPosition==15){
			Calendar cal = Calendar.getInstance();
			int hours = cal.get(Calendar.HOUR_OF_DAY); 
			int mes = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);
			int day = cal.get(Calendar.DATE);
			int mounth = cal.get(Calendar.MONTH);
			int year=cal.get(Calendar.YEAR);
			// Years from 2000 on are sent as an offset from 2000 so the year fits one byte.
			if(year>=2000)year-=2000;

			commandBuffer[0] = (byte) commandBuffer.length;
			commandBuffer[3] =(byte)hours;
			commandBuffer[4] =(byte)mes;
			commandBuffer[5] =(byte)sec;
			commandBuffer[6] =(byte)day;
			// Calendar.MONTH counts from zero, so one is added to send months as 1 to 12.
			commandBuffer[7] =(byte)(mounth+1);
			commandBuffer[8] =(byte)year;
				
			// The checksum slot is zeroed first so it adds nothing to the sum below.
			commandBuffer[commandBuffer.length-1]=0;

			for(int i=0;i<commandBuffer.length-1;i++) checksum+=commandBuffer[i];
					
			// Stores the two's complement of the byte sum, so the whole packet sums to zero mod
			// 256; if the other bytes sum to 0x37 this byte becomes 0xC9.
			commandBuffer[commandBuffer.length-1]=(byte)(~(checksum)+1);	
		
			broadcastResult(commandBuffer);
			
			startBackgroundTask(); 
			return;
		}
		
		// Rows 8 and 9 build the same frame as the generic case but start the ErrorMessageRunnable
		// thread instead of startBackgroundTask.
		if(numberPosition==8){
			byte[] buf = ParameterEncoder.buildFrame(paramTypes[numberPosition], paramCodes[numberPosition], 
					paramSizes[numberPosition], paramScales[numberPosition], (int) k);
			broadcastResult(buf);		
			startProcessThread();
		}else if(numberPosition==9){
			byte[] buf = ParameterEncoder.buildFrame(paramTypes[numberPosition], paramCodes[numberPosition], 
					paramSizes[numberPosition], paramScales[numberPosition], (int) k);
			broadcastResult(buf);
			startProcessThread();
			
		}else if(numberPosition==11){
			// The first call saves the entered value and opens the choice list; the list result
			// calls back in here, and the second call sends both values in one frame.
			int p=(int) k;
			if(pendingValue==-1){
				pendingValue=p;
				launchParamList();			
			}else{		
				byte[] buf = ParameterEncoder.buildFrameWithArg(paramTypes[numberPosition], paramCodes[numberPosition], 
						paramSizes[numberPosition], paramScales[numberPosition], pendingValue,p);
				broadcastResult(buf); 
				startBackgroundTask();
			}
			
		}else{
			byte[] buf = ParameterEncoder.buildFrame(paramTypes[numberPosition], paramCodes[numberPosition], 
					paramSizes[numberPosition], paramScales[numberPosition], (int) k);
		
			broadcastResult(buf); 
			startBackgroundTask();
		}
    }
    

	/**
	 * Opens ParametrListActivity with request code 1, and onActivityResult matches that code; only
	 * row 11 supplies choices, and any other row gets an empty list with a no-data header.
	 */
	public void launchParamList(){
		
		ArrayList<String> arrayOfItems = new ArrayList<String>();
		String alertName = "";
	
		if(numberPosition==11) {
			arrayOfItems.add("Обратная");
			arrayOfItems.add("Прямая");
			arrayOfItems.add("Авто");
			alertName="Укажите зависимость ДУТ ";
			// Passed as tip_indicator_in; the same three choices in dialog 0 preselect index 2.
			alertValue=2;
		}
			String[] availableItems;
		if (arrayOfItems.size() != 0) {
			availableItems = new String[arrayOfItems.size()];
			for (int i = 0; i < arrayOfItems.size(); i++) {
				availableItems[i] = arrayOfItems.get(i);
			}
		} else {
			alertName = "Нет данных";
			availableItems = new String[arrayOfItems.size()];
		}

		Intent myIntent = new Intent(getApplicationContext(), ParametrListActivity.class);
		myIntent.putExtra("window_header", alertName);

		myIntent.putExtra("number_indicator_in", 0);
	
		myIntent.putExtra("list_to_adapter", availableItems);
		myIntent.putExtra("tip_indicator_in", alertValue);

		startActivityForResult(myIntent, 1);
	}
    /**
     * Clears six preference files with synchronous commits, broadcasts task codes 101 and 105 on
     * the package action, then shows dialog 15 and starts a BulkRequestRunnable thread.
     */
    protected void resetAllSettings(){
		
		SharedPreferences preferences = getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();	
		
		preferences = getSharedPreferences("Warn_intervals", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		preferences = getSharedPreferences("Warn_sound", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		preferences = getSharedPreferences("Gauge_multiscreen", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		preferences = getSharedPreferences("Params_multiscreen", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		preferences = getSharedPreferences("Graf_multiscreen", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		Intent intents = new Intent("com.miberix");
        intents.putExtra("broadcast_task", 101);
        	sendBroadcast(intents);
        	
		intents = new Intent("com.miberix");
        intents.putExtra("broadcast_task", 105);
        	sendBroadcast(intents);	
    	showDialog(15);    	
       	Thread BulkThread = new Thread(new BulkRequestRunnable(this));
		BulkThread.start();
	}
	
	public void startProcessThread(){
		Thread ProcessThread = new Thread(new ErrorMessageRunnable(this));
		ProcessThread.start(); 
		
	}
	
	/**
	 * Rows with a non-zero task code, which are 0, 5, 9, 11 and 14, first broadcast a packet built
	 * from that code and start the response worker; the rest open their dialog straight away.
	 */
	@Override
	protected void onValueChanged(int position) {
		super.onValueChanged(position);
		this.numberPosition = position;
		if(taskCodes[this.numberPosition]!=0){	
			broadcastResult(PacketBuilder.build(taskCodes[this.numberPosition]));
			startWorker();	
		}else showDialog(dialogIds[this.numberPosition]);		
	}
	
	/**
	 * Shows a non-cancelable bar with a maximum of 110, clears MainActivity.transferActive, sends
	 * a packet built from 55, then starts ProgressHandler3 after a 300 ms delay.
	 */
	public void showProgressDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Выполняется процесс ");
		progressDialog.setMax(110);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		MainActivity.transferActive=false;
		byte[] buf = PacketBuilder.build(55);	
		broadcastResult(buf);		
		aborted = false;
		timeoutHandler = new ProgressHandler3(this);
			timeoutHandler.sendEmptyMessageDelayed(0, 300);
    }
	
	Runnable calibrationRunnable = new ParamValueUpdater(this);		
	/**
	 * Only rows 8 and 9 have a completion message, matching the rows that go through
	 * startProcessThread.
	 */
	protected void showResultMessage() {

		if(numberPosition==8) showCustomToast("Сушка свечей завершена");
		else if(numberPosition==9) showCustomToast("Точка калибровки бака установлена");
	}
	
	 Runnable gasRunnable = new ReadCommandRunner(this);
	 Runnable pollRunnable = new ReadStatusRunner(this);
	 Runnable waitRunnable = new ShowErrorMessageRunner(this);

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					Bundle extras=data.getExtras();
					int numb = extras.getInt(ParametrListActivity.deviceAddressKey);
					resetAlertFlag(numb);
				}
				break;
		}
	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		  handler13 = new Handler();
		 // Labels come from itemLabels, so their order must match every per-row table above.
		 adapter = new LabelPairAdapter(this, itemLabels);

			setListAdapter(adapter);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Dialog 3 asks for confirmation; the row label is written both as the dialog message and
		// into the custom layout's text views.
		if(id == 3) {			
			((AlertDialog)dialog).setMessage(itemLabels[numberPosition]);
			
			String messageText = itemLabels[numberPosition];
			dialog.setTitle("Выполнить");
			TextView textView = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
			textView.setText("Выполнить");
			textView = (TextView) dialog.getWindow().findViewById(R.id.ad_text2); 
			textView.setText(messageText);
		}
		if(id == 31) {		
			String messageText="";
			// Dialog 31 offers to switch on when pendingAlert is 0 and to switch off otherwise.
			if(pendingAlert==0){
				((AlertDialog)dialog).setMessage(itemLabels[numberPosition]+": Включить");
				messageText=itemLabels[numberPosition]+": Включить";
			}
			else{
				((AlertDialog)dialog).setMessage(itemLabels[numberPosition]+": Выключить");
				messageText=itemLabels[numberPosition]+": Выключить";
			}
			dialog.setTitle("Выполнить");
			TextView textView = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
			textView.setText("Выполнить");
			textView = (TextView) dialog.getWindow().findViewById(R.id.ad_text2); 
			textView.setText(messageText);
		}
		if(id == 2) {
			((AlertDialog)dialog).setMessage(itemLabels[numberPosition]);
			dialog.setTitle("Введите значение");			
			
			String messageText=itemLabels[numberPosition];
			// Rows 5 and 14 show the current value in alertValue and prefill the input with it.
			if(numberPosition==5){
				((AlertDialog)dialog).setMessage(itemLabels[numberPosition]+alertValue);
				messageText=itemLabels[numberPosition]+alertValue;
				DialogFactory.primaryEditText.setText(alertValue+"");
			}
			if(numberPosition==14){
				((AlertDialog)dialog).setMessage(itemLabels[numberPosition]+alertValue);
				messageText=itemLabels[numberPosition]+alertValue;
				DialogFactory.primaryEditText.setText(alertValue+"");
			}
			// For row 9 the count in alertValue is shown unless it is -1.
			if(numberPosition==9&alertValue!=-1){
				messageText=itemLabels[numberPosition]+"\n"+"Задано точек: "+alertValue;
				((AlertDialog)dialog).setMessage(messageText);
			}
			// A non-zero alertValue for row 11 warns that a calibration is already running;
			// pendingValue is cleared so the next entry starts the two-step exchange anew.
			if(numberPosition==11) {
				if(alertValue!=0){
					((AlertDialog)dialog).setMessage("Внимание! Тарировка уже выполняется\nНачать новую?");
					messageText="Внимание! Тарировка уже выполняется\nНачать новую?";
				}
				pendingValue=-1;
			}
			// Puts the cursor after any prefilled text.
			int i = DialogFactory.primaryEditText.getText().length();
			DialogFactory.primaryEditText.setSelection(i, i);
			TextView textView = (TextView) dialog.getWindow().findViewById(R.id.ad_text1); 
			textView.setText("Введите значение");
			textView = (TextView) dialog.getWindow().findViewById(R.id.ad_text2); 
			textView.setText(messageText);
		}

		
		// The same three choices as launchParamList, with the third one checked by default.
		if(id == 0) {
				ArrayList<String> arrayOfItems = new ArrayList<String>();

				arrayOfItems.add("Обратная");
				arrayOfItems.add("Прямая");
				arrayOfItems.add("Авто");
				ArrayAdapter<String> la = new ArrayAdapter<String>(getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, arrayOfItems);
				((AlertDialog)dialog).getListView().setAdapter(la);	
				((AlertDialog)dialog).getListView().setItemChecked(2, true);
				((AlertDialog)dialog).getListView().setSelection(2);
				dialog.setTitle("Зависимость ДУТ");
			}
		}
	
	@Override
	 public void onPause(){
		 super.onPause();
		 
	 }
		
	 @Override
	 public void onResume(){
		 super.onResume(); 
	 }
	
	@Override
    public void onDestroy() {
           super.onDestroy();
    }
	

}
