/*
 * Shows one stored fault code record: its code and description, the time it was recorded, and each
 * engine parameter flagged in its bitmask. onCreate copies the two Intent arrays into dtcD and
 * dtcT at offset 5 and reads the protocol number from preferences. It then builds rows through
 * populateRows and EngineParameterDecoder and binds them to a DtcAdapter. It also builds errorText
 * from formatDtcCode and describeValue and adds a floating menu button window. The menu's SMS and
 * share actions send errorText and the details gathered in populateRows. Most fields are static,
 * so their values outlive a single instance.
 */
package com.miberix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JournalListActivity_C4 extends Activity {
	
	   /**
	    * Raw page from the Intent; its first four values hold the start time and date, and all 92
	    * are also copied into dtcD.
	    */
	   public static int[] journalBytes = new int[92];
	   
	   public static int[] tripBytes = new int[12];
	   
	   /**
	    * Five entries longer than the source arrays: onCreate copies from index 5 onward, so
	    * indexes 0–4 are never written here and stay 0.
	    */
	   public static int[] dtcD = new int[97];

	   public static int[] dtcT = new int[17];
	   
	   /**
	    * Set from the Intent in onCreate and shown as the first row's text.
	    */
	   public static String dtcCode = "- - -";
	   
	   public static int dtcCode32 = 0;
	   
	   public static String errorText = "";
	   
	   /**
	    * Rebuilt in populateRows as one line per flagged parameter and appended to the share text.
	    */
	   public static String details = "";
	   
	   public static String summary = "00:00 00.00";
	   
	   public static String description = "";
	   
	   WindowManager windowManager;
	   
	   /**
	    * 1 puts the menu icon on the floating button, any other value an empty icon.
	    */
	   int menuVisible;
	   
	   static final String[] monthNames = { "   ", "Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек" };
	   
	   ListView listView;
	   
	   DtcAdapter adapter;
	   
	   ArrayList rows;
	   
	   Map row;
	   
	   final String textKey = "text";
	   
	   final String imageKey = "image";
	   
	   ImageView floatingButton;
	   
	   WindowManager.LayoutParams layoutParams;
	   
	   /**
	    * Selects both the code layout in formatDtcCode and the description table in describeValue;
	    * 255 until read from preferences.
	    */
	   private static int protocol = 255;
	   
	   private void populateRows() {
		   rows = new ArrayList();
		   int pageSp = (journalBytes[0] + (journalBytes[1] * 256));
		   int pageDd = journalBytes[2];
		   int pageMm = journalBytes[3];	
		   int pageMm2 = pageMm;
		   if (pageMm>12) {pageMm2 = 0;}
		   String trip7_time = String.format("%02d", (pageSp/60))+":"+String.format("%02d", (pageSp%60));
		   String trip7_date = String.format("%02d", pageDd)+" "+monthNames[pageMm2];
		   // Kept in the static summary so the start time and date are available outside this
		   // method.
		   summary = " "+trip7_time+"   "+trip7_date;
		   	//Код DTC
			row = new HashMap();
			row.put(textKey, " "+dtcCode);
			row.put(imageKey, " "+description);
			rows.add(row);
		   //время фиксации DTC
			row = new HashMap();
			row.put(textKey, " "+trip7_time+"   "+trip7_date);
			row.put(imageKey, " "+"Время фиксации");
			rows.add(row);
			
			details = "";
			
			// Tests bits 0–40 of dtcT; for each set bit the parameter is formatted from dtcD, and
			// lastName and lastUnit are read right after formatParameter for that same index.
			for (int i = 0; i < 41; i++)
			{
			 	if ((EngineParameterDecoder.readBit(dtcT, i)) != 0)
				{
			 		   String s = EngineParameterDecoder.formatParameter(dtcD, i);
			 		   row = new HashMap();
					   row.put(textKey, " "+s);
					   row.put(imageKey, " "+(EngineParameterDecoder.lastName)+" "+(EngineParameterDecoder.lastUnit));
					   rows.add(row);
					   
					   // Same parameter as the row just added, as name, unit and value on one
					   // line.
					   details = details + EngineParameterDecoder.lastName + " " +(EngineParameterDecoder.lastUnit)+" "+s+"\n";
				}
			}
	   }
	   
      // Formats the DTC code according to the current protocol
      String formatDtcCode(int value) {
      // Each protocol branch reads different bit fields of value; the result stays empty only if
      // no branch assigns it.
      int z1 = 0;
    int bits1 = 0;
    String asc = "0000";
    String dtcCodeString = "";
    
    if (protocol == 14)
    {
		// SPN is the low word plus the top three bits of the third byte shifted up by 11, FMI is
		// that byte's low five bits: third byte 0x21 and low word 100 give SPN: 65636 FMI: 1.
		z1 = (value & 65535);
		bits1 = (value/65536) & 224;
		int k = bits1 * 2048;
		z1 = z1 + k;
    	int k1 = value/65536 & 31;
    	dtcCodeString = "SPN: "+Integer.toString(z1).toUpperCase()+" FMI: "+Integer.toString(k1).toUpperCase();
    }
    else
    {
      if (protocol == 65)
	  {
		  // Whole value as uppercase hex without padding.
		  dtcCodeString = Integer.toHexString(value).toUpperCase();
      }
      else
	  {
		  	if ((protocol == 17) || (protocol == 51))
			{
		  		// Bits 14–15 of the low word pick P, C, B or U, bits 0–13 become four hex digits,
		  		// and the third byte follows as hex: 0x00030171 gives P0171-3.
		  		z1 = (value & 65535);
		  		int t1 = (z1 & 49152)/16384;
        	  int t2 = (value/65536 & 255);
        	  if (t1 == 0)
			  {
				  asc = "P";
        	  }
			  else if (t1 == 1)
			  {
				  asc = "C";
        	  }
			  else if (t1 == 2)
			  {
				  asc = "B";
        	  }
			  else
			  {
				  asc = "U";
        	  }
					  
        	  // The mask limits s to at most four hex digits, so the padding below always yields
        	  // exactly four.
        	  String s = Integer.toHexString(z1 & 16383).toUpperCase();

        	  if ((s).length() == 1)
			  {
				  s = "000"+s;
        	  }
					  
        	  else if ((s).length() == 2)
			  {
				  s = "00"+s;
        	  }
					  
        	  else if ((s).length() == 3)
			  {
				  s = "0"+s;
        	  }
					  
        	  asc = asc+s;
        	  // The suffix is t2 in uppercase hex, e.g. 26 becomes 1A.
        	  int temp1 = Integer.parseInt(Integer.toHexString(t2), 16);
        	  String temp2 = Integer.toHexString(temp1).toUpperCase();
        	  dtcCodeString = asc+"-"+temp2;
			  }
			else
			{
				if ((protocol == 31) || (protocol == 32) || (protocol == 33) || (protocol == 141) || (protocol == 142) || (protocol == 151) || (protocol == 152))
				{
	        	  dtcCodeString = Integer.toString(value).toUpperCase();

				}
				else
				{
					if (((protocol == 82) || (protocol == 83) || (protocol == 81)) || (protocol == 84) || (protocol == 85) || (protocol == 86) || (protocol == 87) || (protocol == 88) || (protocol == 89) || (protocol == 90) || (protocol == 91) || (protocol == 92) || (protocol == 93) || (protocol == 94) || (protocol == 95) || (protocol == 96))
					{
		        	  int val1 = (value & 65535);
		        	  // The third byte picks the format; any value other than 1 or 2 is handled as
		        	  // 2.
		        	  int dtcType = (value & 16711680)/65536;
		        	  if ((!(dtcType >= 1)) || (!(dtcType <= 2)))
					  {
						  dtcType = 2;
		        	  }
					  
		        	  if (dtcType == 1)
					  {
						  dtcCodeString = Integer.toString(val1).toUpperCase();
		        	  }
					  
		        	  else if (dtcType == 2)
					  {
						  // Low words below 16384 get the letter-plus-four-hex form, larger ones
						  // fall back to decimal.
						  if (val1<16384)
						  {
							  int t1 = (val1 & 49152)/16384;
		                   
		            	  if (t1 == 0)
						  {
							  asc = "P";
		                   }
						  
		            	  else if (t1 == 1)
						  {
							  asc = "C";
		                   }
						  
		            	  else if (t1 == 2)
						  {
							  asc = "B";
		                   }
						  
		            	  else
						  {
							  asc = "U";
		                   }
						  
		            	  String s = Integer.toHexString(val1 & 16383).toUpperCase();
		            	  if ((s).length() == 1)
						  {
							  s = "000"+s;
		                   }
						  
		            	  else if ((s).length() == 2)
						  {
							  s = "00"+s;
		                   }
						  
		            	  else if ((s).length() == 3)
						  {
							  s = "0"+s;
		                   }
						  
		            	  dtcCodeString = asc+s;
						  }
						  
						  else
						  {
							  dtcCodeString = Integer.toString(val1).toUpperCase();
						  
						  }
		        	  }
					}
				    else if (protocol == 29)
				    {
				    	  // Only the low 13 bits, in decimal.
				    	  dtcCodeString = Integer.toString(value & 8191).toUpperCase();
				    }
					else if ((protocol == 116) || (protocol == 117) || (protocol == 118) || (protocol == 139))
				    {
						// Values below 255 print as decimal; larger ones use the letter-plus-hex
						// form on bits 0–15.
						if (value<255)
						{
							  dtcCodeString = Integer.toString(value).toUpperCase();
						}
						else{
		        	  int t1 = (value & 49152)/16384;
		        	  if (t1 == 0)
					  {
						  asc = "P";
		        	  }
					  
		        	  else if (t1 == 1)
					  {
						  asc = "C";
		        	  }
					  
		        	  else if (t1 == 2)
					  {
						  asc = "B";
		        	  }
					  
		        	  else
					  {
						  asc = "U";
		        	  }
					  
		        	  String s = Integer.toHexString(value & 16383).toUpperCase();
		        	  if ((s).length() == 1)
					  {
						  s = "000"+s;
		        	  }
					  
		        	  else if ((s).length() == 2)
					  {
						  s = "00"+s;
		        	  }
					  
		        	  else if ((s).length() == 3)
					  {
						  s = "0"+s;
		        	  }
					  
		        	  dtcCodeString = asc+s;
						}
					}
				    
				    else
				    {
				    	// Any other protocol, including the starting 255: letter from bits 14–15,
				    	// hex from bits 0–13, e.g. 0x4123 gives C0123.
				    	int t1 = (value & 49152)/16384;
		        	  if (t1 == 0)
					  {
						  asc = "P";
		        	  }
					  
		        	  else if (t1 == 1)
					  {
						  asc = "C";
		        	  }
					  
		        	  else if (t1 == 2)
					  {
						  asc = "B";
		        	  }
					  
		        	  else
					  {
						  asc = "U";
		        	  }
					  
		        	  String s = Integer.toHexString(value & 16383).toUpperCase();
		        	  if ((s).length() == 1)
					  {
						  s = "000"+s;
		        	  }
					  
		        	  else if ((s).length() == 2)
					  {
						  s = "00"+s;
		        	  }
					  
		        	  else if ((s).length() == 3)
					  {
						  s = "0"+s;
		        	  }
					  
		        	  dtcCodeString = asc+s;
				    }
				}
			}
		  }
    }
      return dtcCodeString;
   }
	   
	   public String describeValue(int value) {
	        // factor is the key passed to WarningStrings.getInstance and value2 the number looked
	        // up; by default they are the protocol itself and value unchanged.
	        int factor = protocol;
	        int value2 = value;

			if (protocol == 29)
			{
				// Same 13-bit mask that formatDtcCode applies for this protocol.
				value2 = value & 8191;
			}
			if ((protocol == 82) || (protocol == 83) || (protocol == 81) || (protocol == 84) || (protocol == 85) || (protocol == 86) || (protocol == 87) || (protocol == 88) || (protocol == 89) || (protocol == 90) || (protocol == 91) || (protocol == 92) || (protocol == 93) || (protocol == 94) || (protocol == 95) || (protocol == 96))
			{
			// Same type rule as formatDtcCode: the third byte, forced to 2 outside 1–2, together
			// with the low word's split at 16384, picks one of three tables.
			value2 = (value & 65535);
			int dtcType = ((value & 16711680)/65536);
			if (((dtcType >= 1) && (dtcType <= 2)) == false)
			{
				dtcType = 2;
			}
			if (dtcType == 1)
			{
			if ((value2 < 16384) == true)
			{
				factor = 1281;
			} else {
				factor = 2001;
			}
			} else if (dtcType == 2)
			{
			if ((value2 < 16384) == true)
			{
				factor = 2000;
			} else {
				factor = 2001;
			}
			}
			}
			if (protocol == 15)
			{
			// The split at 937 tests the full value, which is also the number looked up.
			if (value <= 937 == true)
			{
				factor = 3001;
			} else {
				factor = 3002;
			}
			}

			WarningStrings warningStrings = WarningStrings.getInstance(factor);
	       
			return warningStrings.getDescription(value2);
	    }
	   
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.param_list);

	      Intent intent = getIntent();
	      journalBytes = intent.getIntArrayExtra("journal7");
	      tripBytes = intent.getIntArrayExtra("journal8");
	      
	      // Shifts every entry up by five, matching the larger dtcD and dtcT arrays.
	      for (int i = 0; i < 92; i++)
			{
			 		   dtcD[i+5] = journalBytes[i];
			}
	      
	      for (int i = 0; i < 12; i++)
			{
			 		   dtcT[i+5] = tripBytes[i];
			}
	      
	      dtcCode = intent.getStringExtra("DTC_cod");
	      dtcCode32 = intent.getIntExtra("DTC_cod_32", 0);
	      
	      SharedPreferences mSharedPrefrence_protocol = getSharedPreferences("save_number_protocol",	Context.MODE_PRIVATE);
	      // Stored in the static field, so later formatDtcCode and describeValue calls use this
	      // value.
	      protocol = mSharedPrefrence_protocol.getInt("number_protocol", 0xFF);
	      
	      // Runs with the freshly read protocol before the rows and errorText are built.
	      WarningStrings.clearInstance(protocol);

	      // The description in the first row is computed once here, before populateRows builds the
	      // rows.
	      description = describeValue(dtcCode32);

	      populateRows();
	      String[] textData = { textKey, imageKey };
	      int[] idStrings = { R.id.label_dtc, R.id.label_descr };
	      adapter = new DtcAdapter(this, rows, R.layout.dtc_item_custom, textData, idStrings);
	      listView = (ListView) findViewById(R.id.lvSimple);
	      listView.setAdapter(adapter);
	      listView.setSelection(0);
	      
	      errorText = "";
	      
	      // errorText is the formatted code, a space and the description; both menu actions send
	      // it.
	      errorText = formatDtcCode(dtcCode32)+" ";
	      errorText = errorText + describeValue(dtcCode32);
	      
	      //рисуем кнопку
	      menuVisible = 1;
	      
	      SharedPreferences Menu_button_visible = getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
	      
	      // Replaces the 1 set above with the stored choice, defaulting to 0.
	      menuVisible = Menu_button_visible.getInt("button0", 0);
	      final Handler handler = new Handler();
	      final JournalDetailMenuToggleRunnable runnable = new JournalDetailMenuToggleRunnable(this);
	      
	      // Get the application's window manager.
	      windowManager = 
	      (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	      // Set the view properties.
	      floatingButton = new ImageView(this);
	      if (menuVisible == 1) floatingButton.setImageResource(R.drawable.ic_menu);
	      else
	      {
	    	  floatingButton.setImageResource(R.drawable.ic_menu_empty);
	      }
	      SharedPreferences Setting_color = getSharedPreferences("Setting_color", Context.MODE_PRIVATE);
			// The stored color, with a default, multiplies the icon's colors through the filter,
			// with an add term of 0.
			int current_color = Setting_color.getInt("color0", 0xFF30F000);
			LightingColorFilter lighting_7 = new LightingColorFilter(current_color, 0);
			
			floatingButton.setColorFilter(lighting_7);
	        // Set the layout parameters for the view.
	            layoutParams =
	            new WindowManager.LayoutParams(
	            WindowManager.LayoutParams.WRAP_CONTENT,
	            WindowManager.LayoutParams.WRAP_CONTENT,
	            WindowManager.LayoutParams.TYPE_APPLICATION,
	            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	            PixelFormat.TRANSLUCENT);
	            
	            // A button1 value of 1 (the default) docks the button bottom-right, anything else
	            // top-right; x then offsets it 7 pixels from the right edge.
	            int gravity_position = Menu_button_visible.getInt("button1", 1);
	            if (gravity_position == 1)
	            {
	            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
	            }
	            else
	            {
	            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
	            }
		        layoutParams.x = 7;
		        layoutParams.y = 0;
		     // Add the view to the window.
	        windowManager.addView(floatingButton, layoutParams);
	        // The listener receives this activity, the Handler and the toggle runnable created
	        // above.
	        floatingButton.setOnTouchListener(
	            new JournalDetailMenuTouchListener(this, handler, runnable));
	      
	   }
	   
	   
	   @Override
	   protected void onDestroy() {
	      if (floatingButton != null) {
	         windowManager.removeView(floatingButton);
	      }
	      super.onDestroy();
	   }
	   
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	   // Item ids 1 and 2 are the cases handled in onOptionsItemSelected.
	   menu.add(0, 1, 0, "Отправить SMS");
	   menu.add(0, 2, 0, "Поделиться");
	   return super.onCreateOptionsMenu(menu);
	    }
	   
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) 
	    {

	        // Определяем id нажатого пункта меню
	        switch (item.getItemId()) 
	        {
	        
	        case 1:
	            
	            String sms = "Ошибка "+errorText;
	            // smsto: with no number leaves the recipient to the user, and sms_body prefills
	            // the text.
	            Uri uri = Uri.parse("smsto:");
	            Intent send_SMS = new Intent(Intent.ACTION_SENDTO, uri);
	            send_SMS.putExtra("sms_body", sms);
	            // With no app able to handle the SMS intent, the exception is caught and nothing
	            // happens.
	            try
				{
	            startActivity(send_SMS);
				} catch (ActivityNotFoundException e) {}
	            break;
	            
	        case 2:
	            Intent sendIntent = new Intent();
	            sendIntent.setAction(Intent.ACTION_SEND);
	            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
	            // The share text adds the per-parameter lines from details below the code and
	            // description.
	            sendIntent.putExtra(Intent.EXTRA_TEXT, "Ошибка "+errorText+"\n"+details);
	            sendIntent.setType("text/plain");
	            startActivity(Intent.createChooser(sendIntent, "Поделиться"));
	            break;
	            
	        default:
	            break;
	        }
	        
	        // Both handled items still return the superclass result.
	        return super.onOptionsItemSelected(item);
	    }
	}
