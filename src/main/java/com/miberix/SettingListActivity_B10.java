/*
 * Parking-sensor settings list whose 21 rows are described by parallel static arrays indexed by
 * list position: label, dialog kind, request code, frame command, flag, parameter code, length,
 * byte offset, size and page. onDataCleared decodes each row's value from MainActivity.pageTable,
 * or from SharedPreferences for positions 0, 19 and 20, and formats it into items, which the
 * adapter shows. A tap goes through onValueChanged, which either broadcasts a request packet and
 * starts a timeout thread, opens ParametrListActivity for a choice, or shows a dialog. The chosen
 * value comes back through onActivityResult and is either stored locally or encoded by
 * resetAlertFlag into a broadcast frame. numberPosition and alertValue are the shared state that
 * links these steps, so each step reads what the previous one set.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SettingListActivity_B10 extends  SettingListActivity_B0

{
    //Элементы на экран
	private static final String[] titles =
	{		

		"Тип озвуч.",

		"Использовать Задн",

		"Использовать Пер",

	"Чувствит.Задн",

	"Чувствит.Пер",

	"Быстродействие Задн",

	"Быстродействие Пер",

		"Скорость в реж.Антиподкат",

	"Скорость вкл Пер",

		"Раст. в реж.Антиподкат",
	             
		"Раст. вкл Пер",

		"Фильтр помех Задн",

		"Фильтр помех Пер",

		"Режим работы Пер",

			"Фаркоп, см",
			"Тип парктроника",//0=PT 1=PU

		"Тест при вкл.",

		"Парктроник как передний",
          
		"Парктроник как задний",

		"Кол-во датчиков зад",

		"Кол-во датчиков перед",

	};
	/**
	 * Row text shown by the list, rebuilt as title + blankText + value by onDataCleared and
	 * refreshItemText. It is static and not final, so it is shared by every instance of this
	 * activity.
	 */
	private static String[] items =
	{		

		"Тип озвуч.",

		"Использовать Задн",

		"Использовать Пер",

	"Чувствит.Задн",

	"Чувствит.Пер",

	"Быстродействие Задн",

	"Быстродействие Пер",

		"Скорость в реж.Антиподкат",

	"Скорость вкл Пер",

		"Раст. в реж.Антиподкат",
	             
		"Раст. вкл Пер",

		"Фильтр помех Задн",

		"Фильтр помех Пер",

		"Режим работы Пер",

			"Фаркоп, см",
			"Тип парктроника",//0=PT 1=PU

		"Тест при вкл.",

		"Парктроник как передний",
          
		"Парктроник как задний",

		"Кол-во датчиков зад",

		"Кол-во датчиков перед",

	};

	// Тип диалога пункта: 0 - список значений, 2 - ввод значения, 3 - подтверждение
	static final int[] dialogIds =
	{
		0,//0
		0,//1
		0,//2
		0,//3
		0,//4
		0,//5
		0,//6
		2,//7
		2,//8
		2,//9
		2,//10
		0,//11
		0,//12
		0,//13
		2,//14
		0,//15
		0,//16
		3,//17
		3,//18
		0,//19
		0,//20
	};

	// Код запроса при выборе пункта, 0 - без запроса
	private static final int[] requestCodes =
	{
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		25,
		0,
		0,
		0,
		0,
	};

	/**
	 * Command passed to ParameterEncoder.buildFrame; positions 17 and 18 use 6, together with flag
	 * 128 and parameter code 0, and all other positions use 10.
	 */
	private static final int[] frameCommands =
	{
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		6,
		6,
		10,
		10,
	};

	private static final int[] frameFlags =
	{
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		128,
		128,
		0,
		0,
	};

	/**
	 * Parameter code carried in the frame; positions 0, 19 and 20 have 0 because onActivityResult
	 * stores their values in preferences instead of sending them, and 17 and 18 send a fixed
	 * value.
	 */
	private static final int[] paramCodes =
	{
		0,
		529,
		530,
		545,
		546,
		547,
		548,
		551,
		552,
		553,
		554,
		531,
		532,
		561,
		562,
		513,
		563,
		0,
		0,
		0,
		0,
	};

	/**
	 * Frame length argument, 1 for every position.
	 */
	private static final int[] frameLengths =
	{
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
	};

	/**
	 * Byte offset of each value inside page 7 of MainActivity.pageTable. Positions 17..20 point at
	 * offset 1, but that value is replaced from preferences (19, 20) or never shown (17, 18).
	 */
	static final int[] offsetArray =
	{
		0,//0
		3,//1
		4,//2
		5,//3
		6,//4
		7,//5
		8,//6
		11,//7
		12,//8
		13,//9
		14,//10
		15,//11
		16,//12
		19,//13
		20,//14
		21,//15
		23,//16
		1,//17
		1,//18
		1,//19
		1,//20
	};

	// Размер параметра в байтах: 1, 2 или 4
	static final int[]sizesArray=
	{
		1,//0,
		1,//1
		1,//2
		1,//3
		1,//4
		1,//5
		1,//6
		1,//7
		1,//8
		1,//9
		1,//10
		1,//11
		1,//12
		1,//13
		1,//14
		1 ,//15
		1,//16
		1,//17
		1,//18
		1,//19
		1,//20
};

	/**
	 * Labels for position 0, indexed by the stored sound item, which defaults to 1.
	 */
	private  static final String[] soundModeNames =
	{ "Откл", "Зуммер", "Голос" };

	/**
	 * Index 0/1 labels for positions 1, 2, 11, 12 and 16 in the row text and the choice list.
	 */
	private static final String[] yesNoNames =
	{ "Нет", "Да"};

	/**
	 * Levels for positions 3 and 4. Stored values are 1-based, so value v shows levels7[v-1], and
	 * a picked list index i is sent as i+1.
	 */
	private static final String[] levels7 =
	{ "1", "2", "3", "4", "5", "6", "7" };

	/**
	 * Levels for positions 5 and 6, with the same 1-based mapping as levels7.
	 */
	private static final String[] levels3 =
	{ "1", "2", "3" };

	/**
	 * Sensor-count choices for positions 19 and 20. The stored index 0..2 selects "4", "3" or "2",
	 * so the default index 0 shows "4".
	 */
	private static final String[] reversedLevels =
	{ "4", "3", "2"};

	/**
	 * Labels for position 13, indexed directly by the decoded value.
	 */
	private static final String[] modeNames =	 
	{  "Вкл постоянно" ,"Выход через 5 секунд","Работает только при подключенном заднем парктронике"};

	
	/**
	 * Labels for position 15, where value 0 is PT and 1 is PU.
	 */
	private static final String[] partTypeNames =
	{ "PT", "PU" };

	/**
	 * Page of MainActivity.pageTable for each position; it is 7 for every row and is copied into
	 * lastIndex after each send.
	 */
	private static final int[] pageTypes={7,7,7,7,7,7,7,
			7,7,7,7,7,7,7,
			7,7,7,7,7,7,7
	};

	/**
	 * Created anew by each startProgress call.
	 */
	ProgressDialog progressDialog;
    Handler mainHandler; 
    /**
     * Set to a ProgressUpdateHandler2 bound to this activity by startProgress.
     */
    Handler progressHandler;
    
	/**
	 * Cleared each time startProgress begins a run.
	 */
	boolean stopped = false;

	Runnable valueUpdater = new SettingRefreshRunner(this);

	Runnable listUpdater = new SettingValueUpdater(this);

	static
	{
	}

	/**
	 * Возвращает сохранённое значение
	 * 
	 * @return soundItem
	 */
	int getSoundItem()
	{
		// A stored -1 marks a missing entry. In that case 1 is written back and returned, so later
		// reads agree with what was shown.
		SharedPreferences prefs = getSharedPreferences("Park_sound",Context.MODE_PRIVATE);
		int soundItem = prefs.getInt("Park_item", -1);
		if (soundItem == -1)
		{
			resetSoundItem();
			soundItem = 1;
		}
		return soundItem;
	}
	
	/**
	 * Converts a picked or entered value into the integer sent to the device. Positions 9 and 10
	 * are divided by 10, reversing the ×10 used for display: 150 becomes 15. Positions 3..6 arrive
	 * as 0-based list indices and are sent 1-based: index 2 becomes 3. Other values are truncated
	 * to int.
	 */
	@Override
	protected void resetAlertFlag(float value)
	{
		super.resetAlertFlag(value);
		int temp;
		if (numberPosition == 9 || numberPosition == 10)
		{
			value = value / 10;
			temp = (int) value;
		} 
		else if (numberPosition == 3 || numberPosition == 4
				|| numberPosition == 5 || numberPosition == 6)
		{
			value = 1 + value;//для корректного отображения
			temp = (int) value;
		}
		else
		{
			temp = (int) value;
		}
		
		// Positions 17 and 18 ignore the value and send a fixed 1 (as front) or 0 (as rear). They
		// then start the error-status poll thread instead of the usual background task.
		if (numberPosition == 17)

		{	//как передний
			byte[] buf = ParameterEncoder.buildFrame(frameCommands[numberPosition], frameFlags[numberPosition],
						frameLengths[numberPosition], paramCodes[numberPosition],1);
			broadcastResult(buf);
			startSyncThread();
		
		}
		else	if (numberPosition == 18)
		{	//как задний
			byte[] buf = ParameterEncoder.buildFrame(frameCommands[numberPosition], frameFlags[numberPosition],
						frameLengths[numberPosition], paramCodes[numberPosition],0);

					broadcastResult(buf);
					startSyncThread();
			
		}
			else	{				
			byte[] buf = ParameterEncoder.buildFrame(frameCommands[numberPosition], frameFlags[numberPosition],
						frameLengths[numberPosition], paramCodes[numberPosition], temp);
			broadcastResult(buf);
			startBackgroundTask();
			}
		// Records the page of the changed value, which is 7 for every position here.
		lastIndex = pageTypes[numberPosition];
	}
	/**
	 * Запоминает значение soundItem
	 */	
	void saveSoundItem(int num)
	{
		// commit() writes synchronously, so the onDataCleared call that follows in
		// onActivityResult reads the new value.
		SharedPreferences prefs = getSharedPreferences("Park_sound",Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("Park_item", num);
		editor.commit();
	}
	
	/**
	 * Сбрасывает значение
	 */
	void resetSoundItem()
	{
		SharedPreferences prefs = getSharedPreferences("Park_sound",Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("Park_item", 1);
		editor.commit();
	}

	/**
	 * Stores the index for position 19. The front count uses the same key name "Park_num", and
	 * only the preferences file name keeps the two values apart.
	 */
	void saveNumZad(int num)
	{
		SharedPreferences prefs = getSharedPreferences("Park_num_zad",Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("Park_num", num);
		editor.commit();
	}
	
	/**
	 * Сбрасывает значение
	 */
	void resetNumZad()
	{
		SharedPreferences prefs = getSharedPreferences("Park_num_zad",Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("Park_num", 0);
		editor.commit();
	}
	/**
	 * Возвращает сохранённое значение
	 * 
	 * @return numZad
	 */
	int getNumZad()
	{
		SharedPreferences prefs = getSharedPreferences("Park_num_zad",Context.MODE_PRIVATE);
		// -1 means absent; 0 is then written back and returned, and that index shows "4".
		int numZad = prefs.getInt("Park_num", -1);
		if (numZad == -1)
		{
			resetNumZad();
			numZad = 0;
		}
		return numZad;
	}
	
	/**
	 * Stores the index for position 20 in its own preferences file.
	 */
	void savePered(int num)
	{
		SharedPreferences prefs = getSharedPreferences("Park_num_Pered",Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("Park_num", num);
		editor.commit();
	}
	
	/**
	 * Сбрасывает значение
	 */
	void resetNumPered()
	{
		SharedPreferences prefs = getSharedPreferences("Park_num_Pered",Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("Park_num", 0);
		editor.commit();
	}
	/**
	 * Возвращает сохранённое значение
	 * 
	 * @return numPered
	 */
	int getNumPered()
	{
		SharedPreferences prefs = getSharedPreferences("Park_num_Pered",Context.MODE_PRIVATE);
		// -1 means absent; 0 is then written back and returned, as in getNumZad.
		int numPered = prefs.getInt("Park_num", -1);
		if (numPered == -1)
		{
			resetNumPered();
			numPered = 0;
		}
		return numPered;
	}
	/**
	 * Handles a row tap. Positions 0..16 carry request code 25, so a request packet is broadcast
	 * and ResponseTimeoutRunnable starts on a new thread. Positions 19 and 20 (no request, kind 0)
	 * open the choice list, and positions 17 and 18 (kind 3) show the confirmation dialog.
	 */
	@Override
	protected void onValueChanged(int position)
	{
		super.onValueChanged(position);
		
		// numberPosition is read later by openParamList, onActivityResult, resetAlertFlag and
		// onPrepareDialog, so it must be set before any of them run.
		numberPosition=position;
		if (requestCodes[numberPosition] != 0)
		{
			broadcastResult(PacketBuilder.build(requestCodes[numberPosition]));
			runInBackground();
		} 
		else if (dialogIds[numberPosition] == 0)
		{
			openParamList();

		}
		else
		{
			showDialog(dialogIds[numberPosition]);
		}
	}
	
	/**
	 * Confirms a programming request only for positions 17 and 18; other positions show nothing.
	 */
	protected void showProgrammedMessage()
	{
		if(numberPosition==17)
			showCustomToast("Парктроник запрограммирован как передний");
		else 	if(numberPosition==18)
			showCustomToast("Парктроник запрограммирован как задний");
	}
	
	protected void runInBackground()
	{
		// ResponseTimeoutRunnable runs off the UI thread and receives this activity.
		Thread t = new Thread(new ResponseTimeoutRunnable(this));
		t.start();
	}
	
	/**
	 * Rebuilds one row's text from alertValue, which the caller must first set for position i.
	 * Kind-0 rows map the value through a label array, and the value must be a valid index there
	 * or the lookup throws. Kind-2 rows show the number itself. Rows 17..20 match no branch here
	 * and keep the text they already hold.
	 */
	void refreshItemText(int i)
	{
		if (dialogIds[i] == 0)
		{			
			if (i == 0)
			{
				items[i] = titles[i] + blankText
						+ soundModeNames[alertValue];
			}
			if (i == 1 || i == 2||i==11||i == 12||i==16)
			{
				items[i] = titles[i] + blankText
						+ yesNoNames[alertValue];
			}

			if (i == 3 || i == 4)
			{
				items[i] = titles[i] + blankText
						+ levels7[alertValue-1];
			}
			if (i == 5 || i == 6)
			{
				items[i] = titles[i] + blankText
						+ levels3[alertValue-1];
			}
		

			if (i == 13)
			{
				items[i] = titles[i] + blankText
						+ modeNames[alertValue];
			}

			if (i == 15)
			{
				items[i] = titles[i] + blankText
						+ partTypeNames[alertValue];
			}

			
		}

		if (dialogIds[i] == 2)
			{
			if (i == 9 || i == 10)
			{
				// Distances are shown in cm from tens: a value of 15 shows "150.0 см".
				float input = alertValue * 10.0F;
				items[i] = titles[i] + blankText
						+ (input) + " см";
			} else
			{
				items[i] = titles[i] + blankText
						+ alertValue;
			}
		}
	}
	
	/**
	 * Rebuilds every row from cached page data. Each value is read at its page and offset and
	 * decoded by its size. One byte goes through toSignedByte. Two bytes are combined
	 * little-endian, so 0x10, 0x01 gives 16 + 1*256 = 272, before toSignedShort. Four bytes are
	 * combined the same way and their bits are also read as a float into alertValueFloat. Every
	 * size here is 1.
	 */
	@Override
	protected void onDataCleared()
	{
		for (int i = 0; i < titles.length; i++)
		{
			if (sizesArray[i] == 1)
			{
				{
					int intValue = MainActivity.pageTable[pageTypes[i]][offsetArray[i]];
					alertValue = toSignedByte(intValue);
				}
			}

			else if (sizesArray[i] == 2)
			{
				int unboxedValue = ((MainActivity.pageTable[pageTypes[i]][offsetArray[i]])
					+ ((MainActivity.pageTable[pageTypes[i]][offsetArray[i] + 1]) * 256));
				alertValue = toSignedShort(unboxedValue);				
			} 
			else if (sizesArray[i] == 4)
			{
				alertValue = (MainActivity.pageTable[pageTypes[i]][offsetArray[i]])
						+ ((MainActivity.pageTable[pageTypes[i]][offsetArray[i] + 1]) * 256)
						+ ((MainActivity.pageTable[pageTypes[i]][offsetArray[i] + 2]) * 65536)
						+ ((MainActivity.pageTable[pageTypes[i]][offsetArray[i] + 3]) * 16777216);
				alertValueFloat = Float.intBitsToFloat(alertValue);
			}

			// Positions 0, 19 and 20 replace the page value with their stored preference. Because
			// alertValue is overwritten for each row, after the loop it holds position 20's value.
			if (i == 0)
			{
				alertValue = getSoundItem();
				items[i] = titles[i]+ blankText+ soundModeNames[alertValue];
			}
			if (i == 19)
			{
				alertValue = getNumZad();
				items[i] = titles[i] + blankText + reversedLevels[alertValue];
			}
			if (i == 20)
			{
				alertValue = getNumPered();
				items[i] = titles[i] + blankText + reversedLevels[alertValue];
			}
			refreshItemText(i);

		}
	}
	
	/**
	 * Receives the index picked in ParametrListActivity (request 1). Positions 0, 19 and 20 are
	 * only saved locally, and their rows are rebuilt and redrawn; every other position is sent to
	 * the device through resetAlertFlag. Cancelled results and other request codes are ignored.
	 */
	@Override
	public void  onActivityResult( int  requestCode ,  int  resultCode ,
			Intent data  )
			{
			switch ( requestCode )  {
			case 1 : 
				if ( resultCode  == Activity.RESULT_OK ) {
					Bundle b = data .getExtras(); 
					int  value = b.getInt(ParametrListActivity.deviceAddressKey);
					
					if (numberPosition == 0)
					{
						saveSoundItem(value );
						onDataCleared();
						adapter.notifyDataSetChanged();		
					}
					else  if (numberPosition == 19)
					{
						saveNumZad(value);
						onDataCleared();
						adapter.notifyDataSetChanged();		
					}
					else  if (numberPosition == 20)
					{
						savePered(value );
						onDataCleared();
						adapter.notifyDataSetChanged();		
					}
					else 
					resetAlertFlag(value );
					
				}
				break;
			default:
				break;
			}
		}	
	
	 /**
	  * Builds the option list for numberPosition and opens ParametrListActivity with request code
	  * 1. alertValue is passed as the preselected index. For 19 and 20 it is first reloaded from
	  * preferences. For 3..6 it is shifted from 1-based to 0-based, changing the shared alertValue
	  * itself: a value of 3 preselects index 2.
	  */
	 public void openParamList() 
	 {
		 ArrayList params = new ArrayList();
		 if (numberPosition == 0)
		 		{
		 			for (String level : soundModeNames) {

		 				params.add(level);

		 			}
	}
	   if (numberPosition == 1 || numberPosition == 2||numberPosition == 11  ||numberPosition == 12|| numberPosition == 16) 
	   {
		 			for (String level : yesNoNames) {

			 				params.add(level);

			 			}
	   }

	
		   if (numberPosition == 3 || numberPosition == 4) 
		   {
	   		 			for (String level : levels7) {

	   			 				params.add(level);

	   			 			}
	   }	

			   if (numberPosition == 5 || numberPosition == 6) 
			   {
		   		 			for (String level : levels3) {

		   			 				params.add(level);

		   			 			}
		   }	

				   if (numberPosition == 13 ) 
				   {
			   		 			for (String level : modeNames) {

			   			 				params.add(level);

			   			 			}
			   }	

					   if (numberPosition == 15 ) 
					   {
				   		 			for (String level : partTypeNames) {

				   			 				params.add(level);

				   			 			}
					   }	
					   
					   
					    if (numberPosition == 19) 
					   	{
						 		for (String level : reversedLevels) {

						 				params.add(level);

						 			}
						 		alertValue = getNumZad();
					   
					   }

					   if (numberPosition == 20) 
					  {
						 		for (String level : reversedLevels) {

						 				params.add(level);

						 			}
						 		alertValue = getNumPered();
					   }

					 
					    if (numberPosition == 3 || numberPosition == 4
								|| numberPosition == 5 || numberPosition == 6)
					{
					alertValue=alertValue-1;
					}

			 String parText;
			 String [] list;
			 
			 // A position without labels still opens the screen, with an empty array and the
			 // header "Нет данных".
			 if (params.size()!=0)
				{
					 list = new String[params.size()];  
					for (int i = 0; i < params.size(); ++i) 
					{
						list[i] =(String) params.get(i);
					}
					parText =titles[numberPosition];
				} 
				else 
				{
					parText ="Нет данных";
					list = new String[params.size()];
				}
					{
					
				    
		    // создаем новую activity
		    Intent intent = 
		    new Intent(getApplicationContext(), ParametrListActivity.class);
		    // The header, a fixed 0, the option labels and the preselected index are passed under
		    // the keys the list screen reads.
		    intent.putExtra("window_header", parText);
		    intent.putExtra("number_indicator_in", 0); 
		    intent.putExtra("list_to_adapter",list);  
		    intent.putExtra("tip_indicator_in", alertValue);
		     
			startActivityForResult(intent, 1);
	 }
	 } 
	
	/** 
	 * Запускает цикл обновления прогресс бара, по сути, таймер
	 */
	public void startProgress()
	{
				progressDialog = new ProgressDialog(this); 
			    progressDialog.setMessage("Выполняется процесс ");
			    progressDialog.setMax(110);
			    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			    progressDialog.setProgressDrawable (getResources().getDrawable( R.drawable.custom_progress_bar_horizontal));
			    progressDialog.setCancelable(false);			    
			    progressDialog.show();
				MainActivity.transferActive = false;
				byte[] buf= PacketBuilder.build(55);
				broadcastResult(buf);
 	 			    
	 	
		stopped = false;
		progressHandler = new ProgressUpdateHandler2( this);  
		progressHandler.sendEmptyMessageDelayed(0, 300);
		
	 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onDataCleared runs before the adapter is built, so items already holds formatted text
		// when the list first draws. mainHandler is created here on the UI thread, so it posts to
		// that thread.
		super.onCreate( savedInstanceState);

			onDataCleared();
			adapter = new LabelPairAdapter(this, items);
			setListAdapter(adapter);
			mainHandler = new Handler();
	
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


	/**
	 * Запускает фоновый поток
	 */
	public void startSyncThread()
	{

				// ErrorStatusPollTask runs on its own thread after the fixed front/rear frame is
				// sent.
				Thread t = new Thread(new ErrorStatusPollTask(this));
				t.start();
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Every tap goes through onValueChanged, keyed only by position.
		onValueChanged(position);
	}
	
	/**
	 * При создании диалоговых окон, настраивает их в соответствии с тем, какой диалог открывается
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Fills a dialog each time before it is shown, using numberPosition and the current
		// values.
		super.onPrepareDialog(id, dialog);
		// Kind 3 is the confirmation for positions 17 and 18. The row title goes both into the
		// message and into the custom title view ad_text1.
		if (id == 3) {
			((AlertDialog)dialog).setMessage(titles[numberPosition]);
		    dialog.setTitle("Выполнить");
			

			String inputTitle = titles[numberPosition] ;
			TextView tvTitle = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
			tvTitle.setText(inputTitle);
	
			inputTitle = ("Выполнить");
			TextView tv2 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
				
			tv2.setText(inputTitle );
			
		}
		// The message offers to switch on when pendingAlert is 0, and to switch off otherwise.
		if (id == 31) {
			if (pendingAlert == 0)
				((AlertDialog)dialog).setMessage(titles[numberPosition] +": "+ "Включить");
			else 
				((AlertDialog)dialog).setMessage(titles[numberPosition]+ ": "+ "Выключить");
			dialog.setTitle("Выполнить");
		}
		// Single-choice dialog. It builds labels for the current position, then checks
		// pendingAlert for position 0, or alertValue otherwise, reduced by one for positions 2..5.
		if (id == 0) {
 			Log.e("myLogs", "DIALOG_ALERT NumberPosition = " + numberPosition);
			List<String> tmp = new ArrayList();
			if (numberPosition == 0||numberPosition == 1 ||numberPosition == 10  ||numberPosition == 11||numberPosition == 15 )
			{
				for (String inner : yesNoNames) {
					tmp.add(inner);
				}
			}
							
			
				
			if (numberPosition == 2 ||numberPosition == 3) 
			{
				for (String inner : levels7) {
					tmp.add(inner);
				}			
			}	

			if (numberPosition == 4||numberPosition == 5 ) 
			{
				for (String inner : levels3) {
					tmp.add(inner);
				}
			
			}	
				
			if (numberPosition == 12) 
			{
				for (String inner : yesNoNames) {
					tmp.add(inner);
				}			
			}	
						
	
				if (numberPosition == 15) 
				{
					for (String inner : partTypeNames) {
						tmp.add(inner);
				}
			
		}	
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>
				(getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, tmp);
				((AlertDialog)dialog).getListView().setAdapter(adapter);
	
			if (numberPosition == 0) {
				((AlertDialog)dialog).getListView().setItemChecked(pendingAlert, true);
			} else {
				int actualTip = alertValue;
			
				if (numberPosition == 2 ||numberPosition == 3 || numberPosition == 4||numberPosition == 5 ) 
					actualTip--;//* это по причине того, что тип меньше на единицу		 
			((AlertDialog)dialog).getListView().setItemChecked(actualTip, true);
			((AlertDialog)dialog).getListView().setSelection(actualTip);
			}

			dialog.setTitle(titles[numberPosition]);
		}

		

// Input dialog for positions 7..10 and 14. The edit field is prefilled with the current value, in
// cm (×10) for 9 and 10, so 15 gives "150.0", and the caret is moved to the end of the text.
if (id == 2) {
	
		((AlertDialog)dialog).setMessage(titles[numberPosition]);
	
	    dialog.setTitle("Введите значение");
		String inputTitle = titles[numberPosition];
		if (numberPosition == 9 || numberPosition == 10)
		{
			float input = 10.0F * alertValue;
			((AlertDialog)dialog).setMessage(titles[numberPosition]+" :"+ input+" см" );
			inputTitle = titles[numberPosition]+" :"+ input+" см";
			DialogFactory.primaryEditText.setText(input+"");
		} else
			{
			((AlertDialog)dialog).setMessage(titles[numberPosition]+" :"+ this.alertValue);
            inputTitle =titles[numberPosition]+" :"+ this.alertValue;
			DialogFactory.primaryEditText.setText(this.alertValue+"");
			}                                                                        
		// Putting the selection at the text length leaves the caret after the prefilled value, so
		// typing appends to it.
		int position = DialogFactory.primaryEditText.getText().length();                   
		DialogFactory.primaryEditText.setSelection(position, position);
		
		TextView tvTitle = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
		tvTitle.setText("Введите значение");
		
		TextView tv2 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
		
		
		tv2.setText(inputTitle );
		
}

	}
	
    @Override
    public void onPause()
    {		
		super.onPause();
    }
    @Override
    public void onResume()
    {		
		super.onResume();
    	
    }
}
