/*
 * Shows records 0–20 of a journal passed in by the launching intent as a list of start times and
 * dates, and can export them as semicolon-separated text. onCreate copies the journal7 and
 * journal8 arrays from the intent into static fields. fillData turns each 20-int record into one
 * list row, and a SettingIconAdapter binds those rows to the list, with clicks handed to
 * JournalItemClickB1. A floating menu button is added as its own window through WindowManager and
 * is removed again in onDestroy. The options menu either broadcasts a packet and finishes 50 ms
 * later, or computes per-record figures from both arrays and saves them to a file.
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

public class JournalListActivity_B1 extends Activity {
    /**
     * Posts the delayed finish after the clear broadcast; onCreate declares a local handler of the
     * same name, and that local one is what the touch listener receives.
     */
    private Handler handler = new Handler();
    ListView lvSimple;
    SettingIconAdapter sAdapter;
    ArrayList<Map<String, Object>> journal_data;
    Map<String, Object> m;
    
    /**
     * Indexed by month number 1–12; index 0 holds blanks and is used for any month byte above 12,
     * so such a record prints spaces instead of going out of range.
     */
    static final String[] m_abbr = {
        "   ","Янв", "Фев", "Мар", "Апр", "Май", "Июн",
        "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек"};

    final String Text = "text";
    
    /**
     * Flat journal of 20 ints per record, each int holding one byte value; 840 ints hold 42
     * records, of which this screen reads records 0–20.
     */
    public static int[] journal7 = new int[840];
    public static int[] journalTemp = new int[20];
    /**
     * Four factors used only by the cost formula in the export, multiplied in order by
     * full_distance_km, hours of full_time, distance_in_time/1000 and distance_km.
     */
    public static int[] journal8 = new int[4];
    
    int button_visible;
    ImageView menu_button ;
    WindowManager.LayoutParams lp;
    WindowManager themeService;

    /**
     * Rounds to e decimal places by scaling, Math.round and scaling back: 3.14159 with e=2 gives
     * 314/100 = 3.14.
     */
    public static double roundTo(double d, int e){
        return (double)Math.round(d * Math.pow(10,e)) / Math.pow(10,e);
        }
    
    /**
     * Rebuilds journal_data from scratch with one row per record 0–20, so the list always has 21
     * rows whether or not the records are filled.
     */
    private void fillData() {
        journal_data = new ArrayList<Map<String, Object>>();
        // список записей журнала
        for (int i = 0; i < 21; i++) {
            // A day byte of 0 marks an unused record, shown as dashes; row 0 is labelled with >
            // instead of its index, in both branches.
            if (journal7[i*20+2]==0){
            m = new HashMap<String, Object>();
            if(i==0){
            m.put(Text," >      ----");}
            else
            m.put(Text," " + i + "      ----");
            journal_data.add(m);
            }
            else{
            m = new HashMap<String, Object>();

            // Minutes since midnight from two little-endian bytes: bytes 44 and 2 give 2*256+44 =
            // 556, shown as 09:16.
            int hour_min=journal7[i*20+1]*256+journal7[i*20];
            int day=journal7[i*20+2];
            int month=journal7[i*20+3];
            
            if (month>12) month=0;
                
          String hour=String.format("%02d", hour_min/60);
          String minute=String.format("%02d", hour_min % 60);
          String time=hour+":"+minute;
          
          String day_s=String.format("%02d", day);
          String date=day_s+" "+m_abbr[month];
          
            if(i==0){
            m.put(Text," >    "+time+"   "+date);}
            else
            m.put(Text," " + i + "    "+time+"   "+date);
              
          journal_data.add(m);
          
            }
        }
        
    }
    
    /**
     * Ends the activity; it is posted from the clear item 50 ms after the broadcast is sent.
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
        // The intent must carry both arrays, journal7 with at least 420 entries (index 20*20+19 is
        // read) and journal8 with 4, or fillData and the export fail on a null or out-of-range
        // access.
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
        
        lvSimple.setOnItemClickListener(new JournalItemClickB1(this));
        
        button_visible=1;
        SharedPreferences prefs=getSharedPreferences("Menu_button_visible",MODE_PRIVATE);

        // Only a stored 1 shows the normal menu icon; any other value, including the default 0
        // when unset, shows the empty icon.
        button_visible=prefs.getInt("button0", 0);

        // This local handler and the toggle are passed to MenuTouchListenerB1; the field named
        // handler is a separate instance.
        final Handler handler = new Handler();
        final MenuToggleB1Task runnables=new MenuToggleB1Task(this);

        // Добавляем кнопку меню в окно
        themeService=(WindowManager) getSystemService(WINDOW_SERVICE);
        
        // The button is not part of the layout: it gets its own window through WindowManager, so
        // it floats over the list and has to be removed explicitly in onDestroy.
        menu_button = new ImageView(this);
        if (button_visible == 1) menu_button.setImageResource(R.drawable.ic_menu);
        else menu_button.setImageResource(R.drawable.ic_menu_empty);
        
        SharedPreferences prefs_color=getSharedPreferences("Setting_color", MODE_PRIVATE);
        int setting_color=prefs_color.getInt("color0", 0xff30f000);
        
        // Multiplies each colour channel of the icon by the stored colour and adds nothing,
        // tinting it; when unset the colour is 0xff30f000.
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
        
        // A stored 1, also the default, anchors the button bottom-right, anything else top-right;
        // with RIGHT gravity lp.x is measured in from the right edge.
        int menu=prefs.getInt("button1", 1);
        if(menu==1) lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        else lp.gravity = Gravity.TOP | Gravity.RIGHT;

        lp.x = 7;   // positon of button
        lp.y = 0;   // positon of button
        // The window is FLAG_NOT_FOCUSABLE, so key events keep reaching the activity while the
        // button takes touches.
        themeService.addView(menu_button, lp);
        menu_button.setOnTouchListener(new MenuTouchListenerB1(this, handler, runnables));
        
        
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Очистить журналы и выйти");
        menu.add(0, 2, 0, "Сохранить в файл .txt");
     
        return super.onCreateOptionsMenu(menu);
        
    }
     
    @Override
    public void onDestroy() {
        // The window added in onCreate is not tied to the activity's view tree, so without this
        // removal it would outlive the activity.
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
            // Task code 100 and the packet built for 58 go out together in one broadcast with the
            // action set above; this activity only sends them.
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
            // Becomes true once any record is written; if it is still false after the loop,
            // nothing is saved.
            boolean empty_record=false;
            // Exports records in order and stops at the first one with day 0, so filled records
            // after an empty slot are left out even though the list shows them.
            for (int i=0; i<21; i++) {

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
                  
                  // Each of these four values is a 4-byte little-endian number from the record, at
                  // offsets 12–15, 4–7, 8–11 and 16–19; bytes 16, 39, 0, 0 give 16+39*256 = 10000.
                  long full_distance = journal7[i*20+12]+journal7[i*20+13]*256+journal7[i*20+14]*65536+journal7[i*20+15]*16777216;
                  long full_time = journal7[i*20+4]+journal7[i*20+5]*256+journal7[i*20+6]*65536+journal7[i*20+7]*16777216;
                  long distance_in_time = journal7[i*20+8]+journal7[i*20+9]*256+journal7[i*20+10]*65536+journal7[i*20+11]*16777216;
                  long distance = journal7[i*20+16]+journal7[i*20+17]*256+journal7[i*20+18]*65536+journal7[i*20+19]*16777216;
                  
                  // The division is done in float, so journal8[0] = 25
                  // gives 2.5; price_hour is taken unscaled.
                  float price_km=journal8[0]/10.0F;
                  float price_hour=(float)journal8[1];
                  float price_60km=journal8[2]/10.0F;
                  float price_rest=journal8[3]/10.0F;
                  
                  // The long division by 100 drops the last two digits, then *10/100 yields
                  // tenths: 12345 becomes 123, then 1230, then 12.3.
                  float full_distance_km=((float)((full_distance/100)*10))/100;
                  float distance_km=((float)((distance/100)*10))/100;
                  
                  int average_speed;
                   // Guarded against a zero full_time; distance_in_time 10000 and full_time 3600
                   // give 10000*36/10/3600 = 10.
                   if (full_time!=0){
                    average_speed=(int)((distance_in_time*36)/10/full_time);
                   } else average_speed=0;
                   
                   float maximum_speed;
                   float average_speed_d;
                   if (distance_in_time!=0) {
                       // Combined distance times 1000 over distance_in_time, then /10: sum 20000
                       // and distance_in_time 10000 give 2000, then 200.0; anything above 240 is
                       // clamped to 240.
                       maximum_speed=((float)(((full_distance+distance)*1000)/distance_in_time))/10;
                       if (maximum_speed>240) maximum_speed=240;
                   } else {maximum_speed=0;}
                   if (full_time!=0) {
                    // Integer division before the final /10 keeps one decimal: sum 20000 and
                    // full_time 3600 give 720000/3600 = 200, then 20.0.
                    average_speed_d=((float)(((full_distance+distance)*36)/full_time))/10;
                   } else {average_speed_d=0;}
                   // Adds the four factor-times-quantity terms and rounds to two decimals; with
                   // only full_distance_km 12.3 and price_km 2.0 non-zero, cost is 24.6.
                   float cost=(float)roundTo((price_km*full_distance_km + price_hour*full_time/3600.0F + price_60km*distance_in_time/1000.0F+price_rest*distance_km), 2);
                empty_record=true;
                // Each line is index;date time;distance_in_time/1000;full time as HH:MM;combined
                // distance/1000;average speed;maximum speed;second average speed;cost, with
                // decimal points turned into commas.
                valueExport+=(""+i+";");
                valueExport+=(date+" "+time_s+";");
                String Distance_in_time=(Float.valueOf((float)distance_in_time/1000).toString()).replace(".", ",");
                valueExport+=(Distance_in_time+";");
                // full_time is split as seconds into hours and minutes: 5400 gives 01:30.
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
            if (!empty_record) Toast.makeText(this,"Нет записей", Toast.LENGTH_SHORT).show();
            
                else 
            {
            String Name="Поездки "+year+" "+time+".txt";
            int return_code=0;

            // The return code picks the message: 0 reports failure, 1 success with the file name,
            // any other value the no-records message.
            return_code=SdLogWriter.writeTripRecord(Name, ",", valueExport);
            
                if (return_code==0) Toast.makeText(this,"Не выполнено", Toast.LENGTH_SHORT).show();
                else if (return_code==1) Toast.makeText(this,"Файл "+"Поездки "+year+" "+time+".txt"+" сохранен", Toast.LENGTH_SHORT).show();
                else Toast.makeText(this,"Нет записей", Toast.LENGTH_SHORT).show();
            }
            
            break;
            

            
        default:
            break;
        }
        // Both handled items still reach the superclass, and its result is what is returned.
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
