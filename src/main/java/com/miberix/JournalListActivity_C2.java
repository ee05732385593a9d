/*
 * Shows one trip-journal page as a list of label and value rows. onCreate copies two int arrays
 * from the launching Intent into the static journalBytes and tripBytes. populateRows then decodes
 * them into a header row and six computed rows: distance, driving time, fuel, average speed, fuel
 * per 100 and per hour, and cost. Each row is a map under the keys text and image. The finished
 * list feeds a TitleAdapter bound to the ListView, so populateRows must run after the arrays are
 * assigned.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JournalListActivity_C2 extends Activity {
	
	   /**
	    * Page values as unsigned bytes; multi-byte fields are little-endian, e.g. driving time is
	    * indexes 4–7 with index 4 lowest.
	    */
	   public static int[] journalBytes = new int[20];
	   
	   /**
	    * Four price settings; indexes 0, 2 and 3 are divided by 10 with integer division before
	    * use, index 1 is used as is.
	    */
	   public static int[] tripBytes = new int[4];
	   
	   /**
	    * Index 0 is blank so an out-of-range month prints as spaces; indexes 1–12 map to month
	    * names.
	    */
	   static final String[] monthNames = { "   ", "Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек" };
	   
	   private static final String[] labels = { "Пробег", "Скорость средняя", "Время в пути", "Расход путевой", "Топливо", "Расход часовой", "Стоимость" };
	   
	   private static final String[] units = { "км ", "км/час", "чч:мм", "л/100", "л", "л/час", "уе" };
	   
	   ListView listView;
	   
	   TitleAdapter adapter;
	   
	   ArrayList rows;
	   
	   Map row;
	   
	   final String textKey = "text";
	   
	   final String imageKey = "image";
	   
	   private void populateRows() {
		   rows = new ArrayList();
		   // Start time as a minute count from two bytes: 5 and 3 give 5 + 3*256 = 773, shown
		   // below as 12:53.
		   int pageSp = (journalBytes[0] + (journalBytes[1] * 256));
		   int pageDd = journalBytes[2];
		   int pageMm = journalBytes[3];	
		   int pageMm2 = pageMm;
		   // Months above 12 fall back to the blank entry; month 0 already maps there.
		   if (pageMm>12) {pageMm2 = 0;}
		   String trip7_time = String.format("%02d", (pageSp/60))+":"+String.format("%02d", (pageSp%60));
		   String trip7_date = String.format("%02d", pageDd)+" "+monthNames[pageMm2];
		   // Обязательный заголовок
		   row = new HashMap();
		   row.put(textKey, "Поездка: ");
		   row.put(imageKey, "    "+trip7_time+"   "+trip7_date);
		   rows.add(row);
		   // Расчетные параметры
		   long pageFuelRate = (journalBytes[12] + 
				   (journalBytes[13] * 256) + 
				   (journalBytes[14] * 65536) + 
				   (journalBytes[15] * 16777216));
		   
		   // Driving time in seconds as the formatting below reads it: 5400 is shown as 01:30.
		   long pageDrivingTime = (journalBytes[4] + 
				   (journalBytes[5] * 256) + 
				   (journalBytes[6] * 65536) + 
				   (journalBytes[7] * 16777216));
		   
		   // Shown in the distance row as ((d/100)*10)/100.0f with long division, e.g. 123456
		   // gives 1234*10/100.0 = 123.4, so the last two digits are dropped.
		   long pageDistance = (journalBytes[8] + 
				   (journalBytes[9] * 256) + 
				   (journalBytes[10] * 65536) + 
				   (journalBytes[11] * 16777216));
		   
		   long pageMoneyRate = (journalBytes[16] + 
				   (journalBytes[17] * 256) + 
				   (journalBytes[18] * 65536) + 
				   (journalBytes[19] * 16777216));
		   // Пробег
		  float trip7_distance = ((pageDistance / 100) * 10) / 100.0f;
		  // Топливо
		  float trip7_fuelrate = ((pageFuelRate / 100) * 10) / 100.0f;
		  // Стоимость
		  float trip7_moneyrate = ((pageMoneyRate / 100) * 10) / 100.0f;
		  // Время в пути
		  String trip7_drivingtime = String.format("%02d", pageDrivingTime/3600)+":"+String.format("%02d", (pageDrivingTime%3600)/60);
		  // Скорость средняя
		  int trip7_avspeed = 0;
		  if (pageDrivingTime != 0) 
		  {
			  // Integer arithmetic on the raw values: 123456 over 5400 gives 36*123456/10/5400 =
			  // 82, matching 123.4 km in 01:30; a zero time leaves 0.
			  trip7_avspeed = (int) (36 * pageDistance / 10 / pageDrivingTime);
		  }
			// Расход путевой
		  float trip7_fuelper100 = 0.0f;
		  if (pageDistance != 0) 
		  {
			  // Fuel and money counters are summed, scaled by 1000 and divided by distance in long
			  // arithmetic, then /10.0f gives one decimal; zero distance leaves 0.
			  trip7_fuelper100 = (pageFuelRate+pageMoneyRate)*1000/pageDistance/10.0f;
		  }
		  if (trip7_fuelper100 > 240.0f) trip7_fuelper100 = 240.0f;
		  // Расход часовой
		  float trip7_fuelperhour = 0.0f;
		  if (pageDrivingTime != 0) 
		  {
			  // The same sum times 36 over driving seconds, then /10.0f for one decimal; zero time
			  // leaves 0.
			  trip7_fuelperhour = ((pageFuelRate+pageMoneyRate)*36/pageDrivingTime)/10.0f;
		  }

		  //фиксированные расходы
		  float trip8_price_Fuel = (int) (tripBytes[0]/10);
		  float trip8_price_FuelHour = (int) (tripBytes[1]);
		  float trip8_price_FuelKm = (int) (tripBytes[2]/10);
		  float trip8_price_money = (int) (tripBytes[3]/10);

		  int trip8_fuelEcon = (int) (trip8_price_Fuel*trip7_fuelrate + (pageDrivingTime*trip8_price_FuelHour/3600) + (pageDistance*trip8_price_FuelKm/1000.0f));
		  int trip8_TripCost = (int) (trip8_price_money*trip7_moneyrate);
		  
		  // Пробег
		  row = new HashMap();
		  row.put(textKey, labels[0]+" "+units[0]);
		  row.put(imageKey, String.valueOf(trip7_distance));
		  rows.add(row);
		  
		  // Время в пути
		  row = new HashMap();
		  row.put(textKey, labels[2]+" "+units[2]);
		  row.put(imageKey, trip7_drivingtime);
		  rows.add(row);
		  // Топливо
		  row = new HashMap();
		  row.put(textKey, labels[4]+" "+units[4]);
		  // Replaces the fuel figure by fuel plus money truncated to one decimal; placed after the
		  // cost sums so they keep the fuel-only value.
		  trip7_fuelrate = ((int) ((trip7_fuelrate + trip7_moneyrate) * 10))/10.0f;
		  row.put(imageKey, String.valueOf(trip7_fuelrate));
		  rows.add(row);
		  
		  // Скорость средняя
		  row = new HashMap();
		  row.put(textKey, labels[1]+" "+units[1]);
		  row.put(imageKey, String.valueOf(trip7_avspeed));
		  rows.add(row);
		  
		  // Расход путевой
		  row = new HashMap();
		  row.put(textKey, labels[3]+" "+units[3]);
		  row.put(imageKey, String.valueOf(trip7_fuelper100));
		  rows.add(row);
		  
		  // Расход часовой
		  row = new HashMap();
		  row.put(textKey, labels[5]+" "+units[5]);
		  row.put(imageKey, String.valueOf(trip7_fuelperhour));
		  rows.add(row);
		  
		  // Стоимость и расходы
		  row = new HashMap();
		  row.put(textKey, labels[6]+" "+units[6]);
          // Shows the two integer cost sums added together.
          row.put(imageKey, String.valueOf(trip8_fuelEcon+trip8_TripCost));
          rows.add(row);

	   }
	   
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.param_list);

	      Intent intent = getIntent();
	      // Replaces the static arrays; populateRows reads them, so these assignments must come
	      // first.
	      journalBytes = intent.getIntArrayExtra("journal7");
	      tripBytes = intent.getIntArrayExtra("journal8");
	      
	      populateRows();
	      String[] textData = { textKey, imageKey };
	      int[] idStrings = { R.id.label_b1, R.id.label_b2 };
	      // Passes the row keys and the target view ids as two parallel arrays in the same order.
	      adapter = new TitleAdapter(this, rows, R.layout.custom_title, textData, idStrings);
	      listView = (ListView) findViewById(R.id.lvSimple);
	      listView.setAdapter(adapter);
	      listView.setSelection(0);
	   }
	}
