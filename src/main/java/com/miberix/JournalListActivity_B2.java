/*
 * Shows records 21–41 of the journal passed in by the launching intent, renumbered from 0, and
 * exports them as semicolon-separated text. onCreate replaces the static journal7 and journal8
 * with the intent's arrays, fillData builds 21 list rows from journal7, and a SettingIconAdapter
 * shows them with clicks going to JournalItemClickB2. A menu button lives in its own
 * WindowManager window from onCreate until onDestroy. The options menu sends a broadcast packet
 * and finishes after 50 ms, or writes computed per-record figures to a file whose name starts with
 * "Заправки".
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JournalListActivity_B2 extends Activity {
    /**
     * Used only to delay the finish after the broadcast; the touch listener gets a different,
     * local handler created in onCreate.
     */
    private Handler handler = new Handler();
    ListView lvSimple;
    SettingIconAdapter sAdapter;
    ArrayList<Map<String, Object>> journal_data;
    Map<String, Object> m;
    
    /**
     * Month numbers 1–12 index the abbreviations; slot 0 is blanks, and months above 12 are mapped
     * to it before lookup.
     */
    static final String[] m_abbr = {
        "   ","Янв", "Фев", "Мар", "Апр", "Май", "Июн",
        "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек"};

    final String Text = "text";
    
    /**
     * 42 records of 20 byte-valued ints each; this screen uses the second half, records 21–41,
     * starting at index 420.
     */
    public static int[] journal7 = new int[840];
    public static int[] journalTemp = new int[20];
    /**
     * Four cost factors for the export, applied to full_distance_km, full_time in hours,
     * distance_in_time/1000 and distance_km respectively.
     */
    public static int[] journal8 = new int[4];
    
    int button_visible;
    ImageView menu_button ;
    WindowManager.LayoutParams lp;
    WindowManager themeService;

    /**
     * Scale by 10^e, round to the nearest whole number, scale back: 2.345 with e=1 gives
     * round(23.45) = 23, then 2.3.
     */
    public static double roundTo(double d, int e){
        return (double)Math.round(d * Math.pow(10,e)) / Math.pow(10,e);
        }
    
    /**
     * Always produces exactly 21 rows for records 21–41; displayed numbers are i-21, so record 21
     * is row 0 and gets the > marker.
     */
    private void fillData() {
        journal_data = new ArrayList<Map<String, Object>>();
        // список записей журнала
        for (int i = 21; i < 42; i++) {
            // Day 0 means the record is unused and shows dashes instead of a time and date.
            if (journal7[i*20+2]==0){
            m = new HashMap<String, Object>();
            if(i==21){
            m.put(Text," >      ----");}
            else
            m.put(Text," " + (i-21) + "      ----");
            journal_data.add(m);
            }
            else{
            m = new HashMap<String, Object>();

            // Two little-endian bytes give minutes since midnight: 0 and 5 give 1280, which is
            // 21:20.
            int hour_min=journal7[i*20+1]*256+journal7[i*20];
            int day=journal7[i*20+2];
            int month=journal7[i*20+3];
            
            if (month>12) month=0;
                
          String hour=String.format("%02d", hour_min/60);
          String minute=String.format("%02d", hour_min % 60);
          String time=hour+":"+minute;
          
          String day_s=String.format("%02d", day);
          String date=day_s+" "+m_abbr[month];
          
            if(i==21){
            m.put(Text," >    "+time+"   "+date);}
            else
            m.put(Text," " + (i-21) + "    "+time+"   "+date);
              
          journal_data.add(m);
          
            }
        }
        
    }
    
    /**
     * Run through handler.postDelayed from the clear item, closing the screen 50 ms after the
     * broadcast.
     */
    private Runnable exit = new Runnable() {
        public void run() {
            finish();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.param_list);
        
        Intent intent = getIntent();
        // journal7 must have all 840 entries, since record 41 reads up to index 839, and journal8
        // at least 4; a missing extra leaves null and fillData throws.
        journal7 = intent.getIntArrayExtra("journal7");
        journal8 = intent.getIntArrayExtra("journal8");
        
        // заполняем адаптер
        fillData();
        
        // сопоставление "ключей" и полей...
        String[] from = { Text };   
        int[] to = { R.id.label_b1};

        // создаем адаптер
        sAdapter = new SettingIconAdapter(this, journal_data, R.layout.setting_item_b1, from,
                to);
        
        // находим список
        lvSimple = (ListView) findViewById(R.id.lvSimple);
        // присваиваем адаптер списку
        lvSimple.setAdapter(sAdapter);
        lvSimple.setSelection(0);
        
        lvSimple.setOnItemClickListener(new JournalItemClickB2(this));
        
        button_visible=1;
        SharedPreferences prefs=getSharedPreferences("Menu_button_visible",MODE_PRIVATE);

        // Only 1 selects the visible menu icon; an unset key yields 0 and the empty icon.
        button_visible=prefs.getInt("button0", 0);

        final Handler handler = new Handler();
        // The local handler and MenuToggleB2Task are shared with MenuTouchListenerB2, which receives
        // both below.
        final MenuToggleB2Task runnables=new MenuToggleB2Task(this);

        // Добавляем кнопку меню в окно
        themeService=(WindowManager) getSystemService(WINDOW_SERVICE);
        
        // Created here and attached as a separate window, so onDestroy must remove it.
        menu_button = new ImageView(this);
        if (button_visible == 1) menu_button.setImageResource(R.drawable.ic_menu);
        else menu_button.setImageResource(R.drawable.ic_menu_empty);
        
        SharedPreferences prefs_color=getSharedPreferences("Setting_color", MODE_PRIVATE);
        int setting_color=prefs_color.getInt("color0", 0xff30f000);
        
        // Tints by channel-wise multiplication with the saved colour, adding nothing; default
        // 0xff30f000.
        LightingColorFilter lcf = new LightingColorFilter(setting_color, 0x000000);
        menu_button.setColorFilter(lcf);
        // свойства кнопки
        lp = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,     
        PixelFormat.TRANSLUCENT
        );
        
        // 1, the default, puts the button at the bottom-right corner, any other value at the
        // top-right; x = 7 then insets it from the right edge.
        int menu=prefs.getInt("button1", 1);
        if(menu==1) lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        else lp.gravity = Gravity.TOP | Gravity.RIGHT;

        lp.x = 7;   // positon of button
        lp.y = 0;   // positon of button
        // Because the window is not focusable, keys keep going to the activity while touches on
        // the button reach the listener set next.
        themeService.addView(menu_button, lp);
        menu_button.setOnTouchListener(new MenuTouchListenerB2(this, handler, runnables));
        
        
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Очистить журналы и выйти");
        menu.add(0, 2, 0, "Сохранить в файл .txt");
     
        return super.onCreateOptionsMenu(menu);
        
    }
     
    @Override
    public void onDestroy() {

        // Undoes the addView from onCreate so the floating window does not remain after the
        // activity is destroyed.
        if (menu_button!=null) themeService.removeView(menu_button);

    
        super.onDestroy();
    }

    /**
    * Обработчики событий на нажатие пунктов меню
    * 
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            // Очистить журналы и выйти
            Intent intent = new Intent("com.miberix");
            // Sends task code 100 with the packet built for 58 as a broadcast; any action on it
            // happens in whatever receives the broadcast.
            intent.putExtra("broadcast_task", 100);
            byte[] bytes = null;
            bytes=PacketBuilder.build(58);
            intent.putExtra("broadcast_result", bytes);
            sendBroadcast(intent);
            
            handler.postDelayed(exit, 50);
            
            break;
        case 2:
            // Экспорт в файл
            String year = new SimpleDateFormat("dd_MM_yyyy").format(new Date());
            String time = new SimpleDateFormat("HH_mm_ss").format(new Date());
            
            String valueExport= "";
            // Set true as soon as one record is written; still false after the loop means there is
            // nothing to save.
            boolean empty_record=false;
            // Walks records 21–41 and stops at the first empty day byte, so later filled records
            // are not exported.
            for (int i=21; i<42; i++) {
                if (journal7[i*20+2]!=0){                        
                  int hour_min=journal7[i*20+1]*256+journal7[i*20];
                  int day=journal7[i*20+2];
                  int month=journal7[i*20+3];
                  if (month>12) month=0;
                    
                  String hour=String.format("%02d", hour_min/60);
                  String minute=String.format("%02d", hour_min % 60);
                  String time_s=hour+":"+minute;
                  
                  String day_s=String.format("%02d", day);
                  String date=day_s+" "+m_abbr[month];
                  
                  // Four little-endian 32-bit values from record bytes 12–15, 4–7, 8–11 and 16–19;
                  // bytes 0, 0, 1, 0 give 65536.
                  long full_distance = journal7[i*20+12]+journal7[i*20+13]*256+journal7[i*20+14]*65536+journal7[i*20+15]*16777216;
                  long full_time = journal7[i*20+4]+journal7[i*20+5]*256+journal7[i*20+6]*65536+journal7[i*20+7]*16777216;
                  long distance_in_time = journal7[i*20+8]+journal7[i*20+9]*256+journal7[i*20+10]*65536+journal7[i*20+11]*16777216;
                  long distance = journal7[i*20+16]+journal7[i*20+17]*256+journal7[i*20+18]*65536+journal7[i*20+19]*16777216;
                  
                  // journal8 values are ints divided by 10 as floats: 37 gives 3.7; price_hour is
                  // used as is.
                  float price_km=journal8[0]/10.0F;
                  float price_hour=(float)journal8[1];
                  float price_60km=journal8[2]/10.0F;
                  float price_rest=journal8[3]/10.0F;
                  
                  // Integer /100 drops two digits before scaling to tenths: 98765 becomes 987,
                  // 9870, then 98.7.
                  float full_distance_km=((float)((full_distance/100)*10))/100;
                  float distance_km=((float)((distance/100)*10))/100;
                  
                  int average_speed;
                   // Zero full_time gives 0 instead of dividing by zero; 7200 over 1800 gives
                   // 7200*36/10/1800 = 14.
                   if (full_time!=0){
                    average_speed=(int)((distance_in_time*36)/10/full_time);
                   } else average_speed=0;
                   
                   float maximum_speed;
                   float average_speed_d;
                   if (distance_in_time!=0) {
                       // In tenths, clamped at 240: combined distance 30000 over distance_in_time
                       // 12000 gives 30000000/12000 = 2500, then 250.0, clamped to 240.
                       maximum_speed=((float)(((full_distance+distance)*1000)/distance_in_time))/10;
                       if (maximum_speed>240) maximum_speed=240;
                   } else {maximum_speed=0;}
                   if (full_time!=0) {
                    // Combined distance times 36 over full_time, with one decimal kept: 30000 and
                    // 7200 give 150, then 15.0.
                    average_speed_d=((float)(((full_distance+distance)*36)/full_time))/10;
                   } else {average_speed_d=0;}
                   // Sum of the four priced terms, rounded to two places; full_time 5400 with
                   // price_hour 4 alone gives 4*1.5 = 6.0.
                   float cost=(float)roundTo((price_km*full_distance_km + price_hour*full_time/3600.0F + price_60km*distance_in_time/1000.0F+price_rest*distance_km), 2);
                empty_record=true;
                // Exported index is i-21, matching the row numbers shown in the list.
                valueExport+=(""+(i-21)+";");
                valueExport+=(date+" "+time_s+";");
                // Float text uses a dot, replaced with a comma here and in the following fields:
                // 12345 becomes 12.345 and then 12,345.
                String Distance_in_time=(Float.valueOf((float)distance_in_time/1000).toString()).replace(".", ",");
                valueExport+=(Distance_in_time+";");
                // Seconds shown as hours and minutes: 3725 gives 01:02.
                valueExport+=(String.format("%02d", full_time/3600)+":"+String.format("%02d", (full_time%3600)/60)+";");
                String Distance_km=(Float.valueOf((float)(full_distance+distance)/1000).toString()).replace(".", ",");
                valueExport+=(Distance_km+";");
                String Average_speed=(Float.valueOf((float)average_speed).toString()).replace(".", ",");
                valueExport+=(Average_speed+";");
                String Maximum_speed=(Float.valueOf(maximum_speed).toString()).replace(".", ",");
                valueExport+=(Maximum_speed+";");
                String Average_speed_d=(Float.valueOf(average_speed_d).toString()).replace(".", ",");
                valueExport+=(Average_speed_d+";");
                String Cost=(Float.valueOf(cost).toString()).replace(".", ",");
                valueExport+=(Cost);
                valueExport+="\n";
                }
                else break;
            }
            if (!empty_record) Toast.makeText(this, "Нет записей", Toast.LENGTH_SHORT).show();
            
                else 
            {
            String Name="Заправки "+year+" "+time+".txt";
            int return_code=0;
                    
            // A return code of 0 shows failure, 1 confirms the saved file name, anything else
            // shows the no-records message.
            return_code=SdLogWriter.writeTripRecord(Name, ",", valueExport);
            
                if (return_code==0) Toast.makeText(this, "Не выполнено", Toast.LENGTH_SHORT).show();
                else if (return_code==1) Toast.makeText(this,"Файл "+"Заправки "+year+" "+time+".txt"+" сохранен", Toast.LENGTH_SHORT).show();
                else Toast.makeText(this, "Нет записей", Toast.LENGTH_SHORT).show();
            }
            
            break;
            

            
        default:
            break;
        }
        // Every item, handled or not, ends with the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
    super.onPause();
    }

    @Override
    public void onResume() {
    super.onResume();
    }
}
