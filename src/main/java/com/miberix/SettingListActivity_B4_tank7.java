/*
 * Edits a table of up to seven points, each pairing a litre value with an уе value, plus a count
 * of how many points are in use. onDataReady loads the count and pairs from
 * MainActivity.responseTable into the static pointValues and the list labels in choices. Tapping a
 * row opens dialog 38 for the count or 39 for a point, and onSensorValue and onSensorUpdate write
 * the entered values back and rebuild the list. validateAndSave checks that the points are
 * monotonic, then encodes all seven pairs with ParameterEncoder and broadcasts the frame.
 * pointCount and pointValues are static, so every instance shares them.
 */
package com.miberix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public	class SettingListActivity_B4_tank7	extends SettingListActivity_B0_tank
{
					Runnable loader = new Tank7LoadTask(this);
 /**
  * Indexed by list position: entry 0 labels the count row and entries 1 to 7 label the points.
  */
 private				static	String[]	pointLabels				=
 new String[]		{"Кол-во точек ","1 точка ","2 точка ","3 точка ","4 точка ","5 точка ","6 точка ","7 точка "};
					/**
					 * Dialog shown for each list position: 38 edits the point count and 39 edits
					 * one point.
					 */
					static	final int[]	dialogIds								= new int[] {38, 39, 39, 39, 39, 39, 39, 39};
 private static final int[]	codeTypes								= new int[] {24, 24, 24, 24, 24, 24, 24, 24};
 private static final int[]	codeCases								= new int[] {0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A};
 /**
  * Chosen by numberPosition in validateAndSave, so rows 2, 4 and 6 pass 0x30 and every other row
  * passes 0x10.
  */
 private static final int[]	codeFlags								= new int[] {0x10, 0x10, 0x30, 0x10, 0x30, 0x10, 0x30, 0x10};
 private static final int[]	codeLimits								= new int[] {0x320, 0x320, 0x320, 0x320, 0x320, 0x320, 0x320, 0x320};
 private				static	final int[]	codeSizes								= new int[] {0x1D, 0x1D, 0x1D, 0x1D, 0x1D, 0x1D, 0x1D, 0x1D};
					// 1: one-byte value, 2: two-byte little-endian value
					static	final int[]	codeOffsets								= new int[] {1, 2, 2, 2, 2, 2, 2, 2};
					/**
					 * Neither array is written in this class, so every responseTable read and
					 * lastIndex use row 0.
					 */
					private static final int[] rowsI = new int[8];
					private static final int[] rowsJ = new int[8];
 					/**
 					 * Entry 0 is the count byte; for point i, colsI[i] and colsI[i]+1 hold the low
 					 * and high bytes of its уе value, and colsJ holds its litres the same way.
 					 */
 					static final int[] colsI = new int[] {39, 11, 13, 15, 17, 19, 21, 23};
 					static final int[] colsJ = new int[] {39, 25, 27, 29, 31, 33, 35, 37};

					public static int pointCount									= 0;
					/**
					 * Row 0 holds litres and row 1 holds уе, with point n stored at index n-1.
					 */
					public static int[][] pointValues = new int[2][7];
					public static int ecuBackup									= 0;

 @Override
 protected void onSensorValue(float value)
 {
	 super.onSensorValue(value);
	 int count = (int)value;
     // The base call above has already run, but an out-of-range count leaves pointCount and the
     // list unchanged.
     if(count > 7 || count < 0) 	return;
     pointCount = count;
     choices = new String[pointCount + 1];
     for (int i = 0; i < pointCount + 1; i++)
        {
         if (i == 0) { choices[i] = ((pointLabels[i]) + ": " + blankText + pointCount);  continue; }
         else
         {
         String p1 = "---";
         String p2 = "---";
         // Values above 2040 litres or 32000 уе are shown as "---". For example, a stored pair of
         // 2100 and 500 displays as "--- л" followed by 500.
         if (pointValues[0][i - 1] <= 2040) p1 = ""+ pointValues[0][i - 1];
         if (pointValues[1][i - 1] <= 32000) p2 = "" + pointValues[1][i - 1];
                        
         choices[i] = ((pointLabels[i]) + ": " + p1 + " л" + (blankText) + p2);
         }
        }
     // onDataCleared installs a new adapter over the new choices array, so the old adapter no
     // longer sees the list.
     onDataCleared();
     adapter.notifyDataSetChanged();
 }



 @Override
 protected void onSensorUpdate(int rawValue, float humidity, float temperature)
 {
     super.onSensorUpdate(rawValue, humidity, temperature);
     // This calls the base version directly, so this class's override does not take humidity as a
     // new point count.
     super.onSensorValue(humidity);
       // Expects numberPosition between 1 and 7, the point being edited. The casts drop any
       // fractional part.
       pointValues[0][numberPosition-1] = (int)humidity;
   	 pointValues[1][numberPosition-1] = (int)temperature;

    choices = new String[pointCount + 1];
    for (int i = 0; i < pointCount + 1; i++)
       {
        if (i == 0) { choices[i] = ((pointLabels[i]) + ": " + blankText + pointCount); continue; }
        else
        {
        String p1 = "---";
        String p2 = "---";
        if (pointValues[0][i - 1] <= 2040) p1 = ""+ pointValues[0][i - 1];
        if (pointValues[1][i - 1] <= 32000) p2 = "" + pointValues[1][i - 1];
                       
        choices[i] = ((pointLabels[i]) + ": " + p1 + " л" + (blankText) + p2);
        }
       }
    onDataCleared();
    adapter.notifyDataSetChanged();
 }
	

 /**
  * Ignores every result and does not call the base implementation.
  */
 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		  super.onCreate(savedInstanceState);
		  
   setContentView(R.layout.setting_custom_list_b7_tank);
   
   Button buttonAction	= (Button)findViewById(R.id.button1);
   Button buttonClose		= (Button)findViewById(R.id.button2);
   
   // Forces the alpha byte to 0xff, so the saved colour is always drawn opaque.
   int color = ColorPickerActivity.savedColor0 | 0xff000000;
   
   buttonAction.setBackgroundColor(color);
   buttonClose.setBackgroundColor(color);

   buttonAction.setOnClickListener(new ButtonClickListener(this));
   buttonClose.setOnClickListener(new Tank7CloseClickListener(this));
   
   // Clearing the transformation method shows the button labels exactly as written, with no
   // all-caps styling.
   buttonAction.setTransformationMethod(null);
   buttonClose.setTransformationMethod(null);
   
   // Fills choices before the adapter below is built over it.
   onDataReady();
   adapter = new TankLabelAdapter(this, choices);
   setListAdapter(adapter);
   ecuBackup	= getIntent().getIntExtra("ECU_bak", 0);
	}

	 @Override
	 public void onDestroy()
	 {
		 super.onDestroy();
	 	}
	
		/**
		 * Обработчик выбора пункта меню
		 *
		 * @param l
		 * @param v
		 * @param position
		 * @param id
		 */
	 @Override
	 protected void onListItemClick(ListView l, View v, int position,
										 long id) {
		 // Opens the editing dialog for the tapped row and sends no request packet.
		 onStatusChanged(position);

	 }

	 @Override
	 public void onPause() {
		 super.onPause();
	 }


    @Override
	  protected void onPrepareDialog(int id, Dialog dialog)
	  {
	    	super.onPrepareDialog(id, dialog);
    	// Shows the most recently loaded pair, taking litres from alertValue and уе from
    	// pendingFloat.
    	if(id == 37)
    	{
            dialog.setTitle("Введите значение");
    		
    		
    		String rn = SettingListActivity_B4_tank7.pointLabels[SettingListActivity_B4_tank7.this.numberPosition];
    		String v1 = "---";
    		String v2 = "---";
    		if (alertValue <= 2040) v1 = "" + alertValue;
    		if(pendingFloat <= 32000) v2 = "" + pendingFloat;

            String t1 = (SettingListActivity_B4_tank7.pointLabels[SettingListActivity_B4_tank7.this.numberPosition]) + ": " + v1 + " л" + "  -  " + v2 + " уе";
            
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение точки");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(t1);
    	}
    	
    	if(id == 38)
    	{
            dialog.setTitle("Введите значение");
    		
    		String t1 = (SettingListActivity_B4_tank7.pointLabels[0]) + ": " + pointCount ;
            
            // Prefills the field with the current count and puts the cursor after it.
            DialogFactory.primaryEditText.setText("" +  pointCount);
            int pos = DialogFactory.primaryEditText.getText().length();
            DialogFactory.primaryEditText.setSelection(pos, pos);
            
            
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите количество точек");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(t1);
    	}
    	
    	// The numberPosition check keeps the count row from indexing pointValues at -1.
    	if(id == 39 && numberPosition != 0)
    	{
            dialog.setTitle("Введите значение");
    		
    		String rn = SettingListActivity_B4_tank7.pointLabels[SettingListActivity_B4_tank7.this.numberPosition];
    		String v1 = "---";
    		String v2 = "---";
    		if (pointValues[0][numberPosition-1] <= 2040) v1 = "" + pointValues[0][numberPosition-1];
    		if(pointValues[1][numberPosition-1] <= 32000) v2 = "" + pointValues[1][numberPosition-1];

            String t1 = (SettingListActivity_B4_tank7.pointLabels[SettingListActivity_B4_tank7.this.numberPosition]) + ": " + v1 + " л" + "  -  " + v2 + " уе";
            
            // A value over its limit is prefilled as the text "---".
            DialogFactory.primaryEditText.setText("" +  v1);
            DialogFactory.secondaryEditText.setText("" +  v2);
            int pos = DialogFactory.primaryEditText.getText().length();
            DialogFactory.primaryEditText.setSelection(pos, pos);
            pos = DialogFactory.secondaryEditText.getText().length();
            DialogFactory.secondaryEditText.setSelection(pos, pos);

            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение точки");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(t1);
    	}
    	
	  }


  @Override
  public void onResume()
  {
	  super.onResume();
  }
	 
  @Override
  protected void onDataReady()
  {
	  // Row 0 holds the point count as one byte and rows 1 to 7 hold two-byte pairs. A stored
	  // count above 7 would index past codeOffsets and the column tables, so it counts as 0.
	  final int storedNum = MainActivity.responseTable[rowsI[0]][colsI[0]];
	  final int pointsNum = (storedNum > 7 || storedNum < 0) ? 0 : storedNum;
	  pointCount = pointsNum;
	  choices = new String[pointsNum + 1];
	  
	  
	      // Clears all seven slots, so points beyond the new count hold 0 rather than values left
	      // in the shared arrays by an earlier load.
	      for(int i =0; i < 7; i ++)
	      {
	          SettingListActivity_B4_tank7.pointValues[0][i] = 0;
	          SettingListActivity_B4_tank7.pointValues[1][i] = 0;
	      }
	  
	    for (int i = 0; i < pointsNum + 1; i++)
	    {
	        // Only row 0 is one byte. It reads the count into both fields, which updateItemText
	        // then shows.
	        if (codeOffsets[i] == 1)
	        {
	        pendingFloat = MainActivity.responseTable[rowsI[i]][colsI[i]];
	        alertValue = MainActivity.responseTable[rowsJ[i]][colsJ[i]];
	        }
	        else if (codeOffsets[i] == 2)
	        {
	            // two-byte little-endian values
	            alertValue = MainActivity.responseTable[rowsI[i]][colsI[i]] + MainActivity.responseTable[rowsI[i]][colsI[i] + 1] * 0x100;
		        // For example, bytes 0xE8 and 0x03 give 0xE8 + 0x03 * 0x100 = 1000.
		        pendingFloat = MainActivity.responseTable[rowsJ[i]][colsJ[i]] + MainActivity.responseTable[rowsJ[i]][colsJ[i] + 1] * 0x100;
		        
		       // The colsJ value is stored as litres and the colsI value as уе.
		       SettingListActivity_B4_tank7.pointValues[0][i - 1] = pendingFloat;
	            SettingListActivity_B4_tank7.pointValues[1][i - 1] = alertValue;
		        
	        }
	        // Writes the label for row i from the pendingFloat and alertValue just read.
	        updateItemText(i);
	    }
  }

  @Override
  protected void onDataCleared()
  {
      adapter	= new TankLabelAdapter(this, choices);
      setListAdapter(adapter);
  }

  @Override
  protected void onCommandSent(final int position)
  {
	  super.onCommandSent(position);
	  
	  // Records the row so that later dialogs and callbacks know which point they target.
	  numberPosition = position;
	  
	  // A nonzero code type sends the request packet built from it and starts waiting for a reply.
	  // A zero code type goes straight to the row's dialog.
	  if(codeTypes[numberPosition] != 0)
	  {
		  broadcastResult(PacketBuilder.build(codeTypes[numberPosition]));
		  startWorker();
	  }
	  else	  showDialog(dialogIds[numberPosition]);
  }
  
  protected void startWorker()
  {
	  // Runs Tank7WaitTask on a new thread, off the UI thread.
	  Thread toiliet = new Thread(new Tank7WaitTask(this));
      toiliet.start();
  }
	  
  
  protected void onStatusChanged(int position)
  {
	  // Calls the base onCommandSent rather than this class's override, so no request packet is
	  // built or sent here.
	  super.onCommandSent(position);
	  
	  numberPosition = position;
	  
	  showDialog(dialogIds[numberPosition]);
  }
  
  void validateAndSave()
  {
	  // Rejects a single point whose litres and уе are both 0.
	  if(pointCount == 1 && pointValues[0][0] == 0 && pointValues[1][0] == 0)
	  {
		  showCustomToast("Значения точки не заданы");
		  return;
	  }
	  if(pointCount > 1)
      {
          // Walks while each litre value is strictly below the next. Stopping before pointCount -
          // 1 means a step did not rise; for example, 100, 300, 300 stops at i = 1.
          int i = 0;
          while(i < pointCount - 1 && pointValues[0][i] < pointValues[0][i+1]) i++;
          if(i != pointCount - 1)
          {
        	  showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться");
        	  return;
          }
      }
	  // The уе values may run strictly up or strictly down. Equal neighbours, such as 10, 10, fail
	  // both walks.
	  if(pointCount > 1)
      {
          int i = 0;
          while(i < pointCount - 1 && pointValues[1][i] < pointValues[1][i+1]) i++;
          if(i != pointCount - 1)
          {
              i = 0;
              while(i < pointCount - 1 && pointValues[1][i] > pointValues[1][i+1]) i++;
              if(i != pointCount - 1)
              {
            	  showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться");
                  return;
              }
          }
      }
	  
      // All seven pairs are sent whatever pointCount is, so slots past the count carry their
      // current contents, 0 after onDataReady.
      byte[] realPacket = ParameterEncoder.buildLongFrame(codeCases[numberPosition], codeFlags[numberPosition], codeSizes[numberPosition], codeLimits[numberPosition], pointCount,
                  pointValues[0][0], pointValues[1][0], 
                  pointValues[0][1], pointValues[1][1],
                  pointValues[0][2], pointValues[1][2],
                  pointValues[0][3], pointValues[1][3],
                  pointValues[0][4], pointValues[1][4],
                  pointValues[0][5], pointValues[1][5],
                  pointValues[0][6], pointValues[1][6]
                  );
      
      broadcastResult(realPacket);
      
      // Always stores row 0, because rowsI is all zeros.
      lastIndex = rowsI[numberPosition];
      
	  // Starts the background task after the frame has been broadcast.
	  startBackgroundTask();
	  
  }
  
  void updateItemText(int id)
  {
      // Row 0 shows pendingFloat, which holds the point count after the one-byte read.
      if(id == 0)	choices[id] = ((pointLabels[id]) + ": " + blankText + pendingFloat);
      else
      {
      String p1 = "---";
      String p2 = "---";
      // pendingFloat holds litres and alertValue holds уе here, matching the assignments in
      // onDataReady.
      if (pendingFloat <= 2040) p1 = ""+ pendingFloat;
      if (alertValue <= 32000) p2 = "" + alertValue;
                     
      choices[id] = ((pointLabels[id]) + ": " + p1 + " л" + (blankText) + p2);
      }
  }

 }
