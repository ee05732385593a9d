/*
 * Refreshes every home-screen widget of W_SimpleWidgetAppWidgetProvider from broadcasts carrying a
 * task code. Task 21 brings a data array: it is kept in dr and copied into dc, fresh Parameter
 * objects are built, and each widget shows the value and label of the parameter index stored for
 * it in widget_pref, coloured by the current scheme. Task 12 shows a "- - -" placeholder in white
 * with the same label, and other codes are ignored.
 */
package com.miberix;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

public class W_ConnectivityReceiver extends BroadcastReceiver {
	
    /**
     * Static and shared; dc receives a copy of at most the first 255 entries, so index 255 is
     * never written here.
     */
    public static int dc[] = new int[256];
    public static int dr[] = new int[256];
    static Parameter gvw[] = new Parameter[Parameter.names.length];
    public static int k_value=0, d_value=0;
    SharedPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	int task;
    	task = intent.getIntExtra("broadcast_task", 0);
    	
    	if (task == 21) //получены данные
    	{
    	   int[] received = intent.getIntArrayExtra("broadcast_result");
    	   // A task 21 broadcast without the array leaves the widgets and the stored data
    	   // unchanged.
    	   if (received == null) return;
    	   dr = received;
    	   k_value = intent.getIntExtra("k_value", 0);
    	   d_value = intent.getIntExtra("d_value", 0);    	
    	        
           int count = Math.min(255, dr.length);
           for (int i = 0; i < count; i++) { dc[i] = dr[i]; }
    	        	
           // Every Parameter is rebuilt on each data broadcast, after the copy into dc.
           for(int i = 0; i < gvw.length; i++){ gvw[i] = new Parameter(i); }
    	        
         	ComponentName thisWidget = new ComponentName(context, W_SimpleWidgetAppWidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
    	        
            for (int widgetId : appWidgetIds){
            	
            	// читаем номер из настроек
            	pref = context.getSharedPreferences("widget_pref", context.MODE_PRIVATE);
                int w_wnum = pref.getInt("widget_count_" + widgetId, -1);
                          
                // A widget with no stored index gets 0, and the choice is saved so later
                // broadcasts find it.
                if (w_wnum == -1) {pref.edit().putInt("widget_count_" + widgetId, 0).commit(); w_wnum = 0;}
           	           
		        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout); // получаем View экрана
		        
		        rv.setTextViewText(R.id.BtEnableDisable, gvw[w_wnum].format(w_wnum)+""); // загоняем текущее значение
		   	    rv.setTextViewText(R.id.textEd, Parameter.shortNames[w_wnum] + " " + Parameter.units[w_wnum]+""); // загоняем единицы измерения
 
   	            SharedPreferences pref1 = context.getSharedPreferences("Setting_color", context.MODE_PRIVATE);   	     	
   	            int get_s = pref1.getInt("current_schema", 0);                            
   	            
   	            // Scheme 0 or 1 picks the colour set; masking with 0xC0FFFFFF caps background
   	            // alpha at 0xC0 (0xff202020 becomes 0xC0202020), and 0xF0FFFFFF caps text alpha at
   	            // 0xF0. Other schemes keep the layout's colours.
   	            if (get_s==0)        
   	            {   
		            rv.setInt(R.id.LyEnableDisable, "setBackgroundColor", pref1.getInt("color_w1_2", 0xff202020) & 0xC0FFFFFF);
		            rv.setTextColor(R.id.textEd, pref1.getInt("color_w1_1", 0xFFFFFFFF) & 0xF0FFFFFF);
		            rv.setTextColor(R.id.BtEnableDisable, pref1.getInt("color_w1_0", 0xFFFFFFFF) & 0xF0FFFFFF);
   	            }                                                                        
   	            
   	            if (get_s==1)        
   	            {
   		         rv.setInt(R.id.LyEnableDisable, "setBackgroundColor", pref1.getInt("color_w2_2", 0xff202020) & 0xC0FFFFFF);
   		         rv.setTextColor(R.id.textEd, pref1.getInt("color_w2_1", 0xFFFFFFFF) & 0xF0FFFFFF);
   		         rv.setTextColor(R.id.BtEnableDisable, pref1.getInt("color_w2_0", 0xFFFFFFFF) & 0xF0FFFFFF);
                 }

                 appWidgetManager.updateAppWidget(widgetId, rv); //обновляем
            }
    	        
    	}
    	
    	if (task == 12)
    	{
    	    ComponentName thisWidget = new ComponentName(context, W_SimpleWidgetAppWidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
    	        
            for (int widgetId : appWidgetIds){
            	
            	// читаем номер из настроек
            	pref = context.getSharedPreferences("widget_pref", context.MODE_PRIVATE);
                int w_wnum = pref.getInt("widget_count_" + widgetId, -1);
                          
                if (w_wnum == -1) {pref.edit().putInt("widget_count_" + widgetId, 0).commit(); w_wnum = 0;}
     	           
		        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                
		        // White text and a dash placeholder replace the value while there are no data to
		        // show.
		        rv.setTextColor(R.id.BtEnableDisable, Color.WHITE);
		        
		        rv.setTextViewText(R.id.BtEnableDisable, "- - -"); // загоняем текущее значение
		   	    rv.setTextViewText(R.id.textEd, Parameter.shortNames[w_wnum] + " " + Parameter.units[w_wnum]+""); // загоняем единицы измерения
	            rv.setTextColor(R.id.textEd, Color.WHITE);
              	           
    	        appWidgetManager.updateAppWidget(widgetId, rv); //обновляем
            }
    	        
    	}
            
    } // on receive
}
