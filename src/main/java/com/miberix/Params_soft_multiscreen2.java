package com.miberix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Params_soft_multiscreen2 extends FragmentActivity
{
	/**
	 * Page fragment last found by getVisibleFragment; callers reassign it just before each use, so
	 * it can be null when no page matched.
	 */
	ParamsFragment currentFragment;
	/**
	 * Source of the live page fragments; its getFragments list is scanned to find the current page
	 * and to rebuild pages.
	 */
	FragmentPages pagerAdapter;
	/**
	 * The CirclePageIndicator found in onCreate, kept to set the start page and to take the
	 * page-change listener.
	 */
	PagerListener pageIndicator;
	ViewPager pager;
	int pendingCount = 0;
	WindowManager windowManager;
	/**
	 * Floating menu icon added to windowManager with overlayParams in onCreate and removed in
	 * onDestroy.
	 */
	ImageView menuIcon;
	/**
	 * Read from Menu_button_visible/button0; 1 selects the visible menu image, any other value the
	 * empty one.
	 */
	int menuButtonMode;
	WindowManager.LayoutParams overlayParams;
	static final String[] paramMenuItems={"Выбор параметра", "Размер", "Тип", "Фон","Период графика", "Удалить" };
	/**
	 * Labels for the size picker; the chosen row index is stored on the slot as sizeCode.
	 */
	private static final String[] sizeNames={"Крошечный", "Очень маленький", "Маленький", "Средний" , "Большой", "Очень большой"};
	/**
	 * Labels for the type picker; the chosen row index becomes the slot's gaugeType.
	 */
	private static final String[] typeNames={"Цифры", "Прибор", "График"};
	/**
	 * Labels for the period picker; the row index becomes the slot's period, and index 0 is the
	 * only value for which refreshDisplay rebuilds that slot's chart series.
	 */
	private static final String[] periodNames={"0.25 сек", "1 c\u0435\u043a", "2 сек", "5 сек" , "10 сек", "30 сек", "60 сек"};
	/**
	 * Labels for the background picker; the row index becomes backgroundStyle, and slots loaded
	 * without a stored value get 1.
	 */
	private static final String[] backgroundNames={"Светлый", "Средний", "Темный"};
	private static final String[] layerNames={"На передний план", "На задний план"};
	/**
	 * ConfigReceiver registered in onCreate for the app's own action and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver broadcastReceiver;
	/**
	 * Starts at 100 and is replaced in onCreate by MainActivity.minScreenSize.
	 */
	static int indicatorLimit=100;
	/**
	 * One SensorParameter per entry of SensorParameter.longNames, created in onCreate; every
	 * slot's paramIndex is an index into this array.
	 */
	static SensorParameter[] params=new SensorParameter[SensorParameter.longNames.length];
	/**
	 * Filled in onCreate over the same index range as params and nulled again in onDestroy.
	 */
	static ParamState[] paramData=new ParamState[ParamState.longNamesRu.length];
	/**
	 * Indexed [row][page]: refreshDisplay writes column currentPage and onDestroy clears columns 0
	 * to 4.
	 */
	static Gauge_trip [][] gaugeTrips=new Gauge_trip[6][5] ;
	/**
	 * Every slot of every page lives in this one list. A slot's page field says where it is shown,
	 * and its number only has to be unique within that page.
	 */
	static ArrayList indicators=new ArrayList<IndicatorSlot>();
    Handler mainHandler, tickHandler;
    public static int [] sampleBuffer=new int [120], valueBuffer=new int [120];
    /**
     * rawHistory has one row per frame byte 0 to 129 and one column per frame, with column 119 the
     * newest; chartData holds one 120-sample series per parameter, refilled from rawHistory.
     */
    public static int [][] paramHistory=new int [SensorParameter.longNames.length][120], chartData=new int [SensorParameter.longNames.length][120],rawHistory=new int [130][120];
    /**
     * Time of the latest chart rebuild in refreshDisplay, first set in onCreate.
     */
    public static Date lastUpdate;	
    Runnable refreshRunnable=new RefreshTask(this);
    Runnable tickRunnable=null, updateRunnable=null;  
    Handler updateHandler;
    /**
     * Series handed to a gauge when its parameter is changed through the picker.
     */
    static float[] chartBuffer=new float[120];
    /**
     * Thirty entries, loaded from this activity's own preferences or set to defaults in onCreate.
     */
    static int[] savedParams=new int[30];
    /**
     * Page index shown by the pager; static, so it survives recreation. It is restored from
     * multiscreens/fragment_number11 in onCreate and written back in onStop and onDestroy.
     */
    static int currentPage=0;
    /**
     * When set, the next onResume broadcasts task 678 once and clears the flag.
     */
    boolean sendOnResume=false;
    
    /**
     * Broadcasts a byte payload as task 100 on the app's own action, limited to this package by
     * setPackage. onCreate registers ConfigReceiver for the same action, so this activity's
     * receiver also gets the intent.
     */
    private void sendData(byte[] sendBytes) {
    	Intent broadcastIntent = new Intent("com.miberix");
    	broadcastIntent.setPackage(getPackageName());
		broadcastIntent.putExtra("broadcast_task", 100);
		broadcastIntent.putExtra("broadcast_result", sendBytes);

		sendBroadcast(broadcastIntent) ;
    }
    
    // Maps a raw index to its display position
    static int mapIndex(int rawIndex){
		 // Inputs 0 to 6 are permuted: 1→0, 4→1, 5→2, 6→3, 0→4, 2→5, 3→6. Any other input,
		 // negative or above 6, falls through every branch and yields 0, the same result as input
		 // 1.
		 int  mappedIndex = 0;	    
		    if ( rawIndex == 1 )
		        mappedIndex = 0;
		    else if ( rawIndex == 2 ) 
		        mappedIndex = 5;
		    else if ( rawIndex == 3 )
		        mappedIndex = 6;
		    else if ( rawIndex == 0 )
		        mappedIndex = 4;
		    else if ( rawIndex == 4 )
		        mappedIndex = 1;
		    else if ( rawIndex == 5 )
		        mappedIndex = 2;
		    else if ( rawIndex == 6 )
		        mappedIndex = 3;	
		    return mappedIndex;
		}
    
    /**
     * Returns 1 only when the stored value is exactly 1; a missing key (read as -1), 0 or any
     * other number gives 0.
     */
    int getLockState(){
		 SharedPreferences indEdit=getSharedPreferences("Log_data_params", 0);
		 int res=indEdit.getInt("disable_change_params", -1);
		 int ret=0;
		 if (res==1) ret=1;
		 return ret;
	    }
    
    /**
     * Uses getPreferences, the activity's private file, not a named one. The first key alone
     * decides: if svod_paramsave0 exists, all 30 keys are read, any missing ones as 0, and true is
     * returned. Otherwise savedParams is left as it is, and false tells onCreate to fill in
     * defaults.
     */
    boolean loadParams(){
    	boolean crutch=true;
        SharedPreferences indEdit=getPreferences(0);
        if (indEdit.getInt("svod_paramsave0", -1)!=-1){
            for (int i=0;i<savedParams.length;i++)
                savedParams[i]=indEdit.getInt("svod_paramsave"+i, 0);
            crutch=true;
        }
        else crutch=false;

        return crutch;
    }
    
    /**
     * True when the frame bit tied to parameter i is set. Indices 0, 1 and 5 use bits 2, 3 and 4
     * of byte 7; index 8 uses bit 0 or bit 1 of byte 7; index 9 uses bit 3 of byte 8; indices 6,
     * 27 and 29 use bits 0, 2 and 3 of byte 9; index 39 uses bit 7 of byte 10. Example: byte 7 =
     * 0b00000110 makes indices 0 and 8 true. Every other index is false.
     */
    boolean isEnabled(int i){
        boolean f0=false;
        if (i==0&&(((MainActivity.receivedData[7]>>2)&1)==1)) f0=true;
        if (i==1&&(((MainActivity.receivedData[7]>>3)&1)==1)) f0=true;
        if (i==5&&(((MainActivity.receivedData[7]>>4)&1)==1)) f0=true;
        if (i==6&&(((MainActivity.receivedData[9]>>0)&1)==1)) f0=true;
        if (i==8&&(((MainActivity.receivedData[7]>>0)&1)==1)) f0=true;
        if (i==8&&(((MainActivity.receivedData[7]>>1)&1)==1)) f0=true;
        if (i==9&&(((MainActivity.receivedData[8]>>3)&1)==1)) f0=true;
        if (i==27&&(((MainActivity.receivedData[9]>>2)&1)==1)) f0=true;
        if (i==29&&(((MainActivity.receivedData[9]>>3)&1)==1)) f0=true;
        if (i==39&&(((MainActivity.receivedData[10]>>7)&1)==1)) f0=true;
        return f0;
    }
    
    
    /**
     * Writes the shared slot list into five files, List_All_f20 to List_All_f24, one per page 0 to
     * 4. loadIndicators reads them back with the same key names.
     */
    void saveIndicators(){
        SharedPreferences indEdit20=getSharedPreferences("List_All_f20", 0);
        SharedPreferences indEdit21=getSharedPreferences("List_All_f21", 0);
        SharedPreferences indEdit22=getSharedPreferences("List_All_f22", 0);
        SharedPreferences indEdit23=getSharedPreferences("List_All_f23", 0);
        SharedPreferences indEdit24=getSharedPreferences("List_All_f24", 0);
        Editor indEditEditor20=indEdit20.edit();
        Editor indEditEditor21=indEdit21.edit();
        Editor indEditEditor22=indEdit22.edit();
        Editor indEditEditor23=indEdit23.edit();
        Editor indEditEditor24=indEdit24.edit();
        // All five files are cleared first, so a page that now has no slots keeps no count key and
        // reads back as 0. Editor.clear is applied before the puts at commit time, whatever the
        // call order.
        indEditEditor20.clear();
        indEditEditor21.clear();
        indEditEditor22.clear();
        indEditEditor23.clear();
        indEditEditor24.clear();
        // Each page takes two passes: count its slots, then write them with suffixes 0 to count-1
        // in list order. Example: slots on pages 0, 2, 0 give f20 a count of 2 with index0 and
        // index1, and f22 a count of 1 with index0.
        int total=0;
        for (int i0=0;i0<indicators.size();i0++){
            if (((IndicatorSlot)(indicators.get(i0))).page==0){
                total++;
            }
        }
        if (total>0){
            indEditEditor20.putInt("count", total);
            total=0;
            for (int i0=0;i0<indicators.size();i0++){
                if (((IndicatorSlot)(indicators.get(i0))).page==0){
                    int val0=((IndicatorSlot)(indicators.get(i0))).number;
                    int val1=((IndicatorSlot)(indicators.get(i0))).paramIndex;
                    int val2=((IndicatorSlot) indicators.get(i0)).sizeCode;
                    int val3=((IndicatorSlot) indicators.get(i0)).portraitLeft;
                    int val4=((IndicatorSlot) indicators.get(i0)).portraitTop;
                    int val5=((IndicatorSlot) indicators.get(i0)).landscapeLeft;
                    int val6=((IndicatorSlot) indicators.get(i0)).landscapeTop;
                    int val7=((IndicatorSlot) indicators.get(i0)).gaugeType;
                    int val8=((IndicatorSlot) indicators.get(i0)).backgroundStyle;
                    int val9=((IndicatorSlot) indicators.get(i0)).period;
                    // Keys map to fields: index is number, trip_param is paramIndex, size is
                    // sizeCode, left_1/top_1 are the portrait position, left_2/top_2 the landscape
                    // position, type is gaugeType, fon is backgroundStyle, period is period.
                    indEditEditor20.putInt("index"+total, val0);
                    indEditEditor20.putInt("trip_param"+total, val1);
                    indEditEditor20.putInt("size"+total, val2);
                    indEditEditor20.putInt("left_1"+total, val3);
                    indEditEditor20.putInt("top_1"+total, val4);
                    indEditEditor20.putInt("left_2"+total, val5);
                    indEditEditor20.putInt("top_2"+total, val6);
                    indEditEditor20.putInt("type"+total, val7);
                    indEditEditor20.putInt("fon"+total, val8);
                    indEditEditor20.putInt("period"+total, val9);
                    total++;
                }
            }
        }
        // The same two-pass layout repeats for page 1 into f21, then pages 2, 3 and 4 into f22,
        // f23 and f24. A slot whose page is outside 0 to 4 is written to no file and is gone after
        // the next load.
        total=0;
        for (int i0=0;i0<indicators.size();i0++){
            if (((IndicatorSlot)(indicators.get(i0))).page==1){
                total++;
            }
        }
        if (total>0){
            indEditEditor21.putInt("count", total);
            total=0;
            for (int i0=0;i0<indicators.size();i0++){
                if (((IndicatorSlot)(indicators.get(i0))).page==1){
                    int val0=((IndicatorSlot)(indicators.get(i0))).number;
                    int val1=((IndicatorSlot)(indicators.get(i0))).paramIndex;
                    int val2=((IndicatorSlot) indicators.get(i0)).sizeCode;
                    int val3=((IndicatorSlot) indicators.get(i0)).portraitLeft;
                    int val4=((IndicatorSlot) indicators.get(i0)).portraitTop;
                    int val5=((IndicatorSlot) indicators.get(i0)).landscapeLeft;
                    int val6=((IndicatorSlot) indicators.get(i0)).landscapeTop;
                    int val7=((IndicatorSlot) indicators.get(i0)).gaugeType;
                    int val8=((IndicatorSlot) indicators.get(i0)).backgroundStyle;
                    int val9=((IndicatorSlot) indicators.get(i0)).period;
                    indEditEditor21.putInt("index"+total, val0);
                    indEditEditor21.putInt("trip_param"+total, val1);
                    indEditEditor21.putInt("size"+total, val2);
                    indEditEditor21.putInt("left_1"+total, val3);
                    indEditEditor21.putInt("top_1"+total, val4);
                    indEditEditor21.putInt("left_2"+total, val5);
                    indEditEditor21.putInt("top_2"+total, val6);
                    indEditEditor21.putInt("type"+total, val7);
                    indEditEditor21.putInt("fon"+total, val8);
                    indEditEditor21.putInt("period"+total, val9);
                    total++;
                }
            }
        }
        total=0;
        for (int i0=0;i0<indicators.size();i0++){
            if (((IndicatorSlot)(indicators.get(i0))).page==2){
                total++;
            }
        }
        if (total>0){
            indEditEditor22.putInt("count", total);
            total=0;
            for (int i0=0;i0<indicators.size();i0++){
                if (((IndicatorSlot)(indicators.get(i0))).page==2){
                    int val0=((IndicatorSlot)(indicators.get(i0))).number;
                    int val1=((IndicatorSlot)(indicators.get(i0))).paramIndex;
                    int val2=((IndicatorSlot) indicators.get(i0)).sizeCode;
                    int val3=((IndicatorSlot) indicators.get(i0)).portraitLeft;
                    int val4=((IndicatorSlot) indicators.get(i0)).portraitTop;
                    int val5=((IndicatorSlot) indicators.get(i0)).landscapeLeft;
                    int val6=((IndicatorSlot) indicators.get(i0)).landscapeTop;
                    int val7=((IndicatorSlot) indicators.get(i0)).gaugeType;
                    int val8=((IndicatorSlot) indicators.get(i0)).backgroundStyle;
                    int val9=((IndicatorSlot) indicators.get(i0)).period;
                    indEditEditor22.putInt("index"+total, val0);
                    indEditEditor22.putInt("trip_param"+total, val1);
                    indEditEditor22.putInt("size"+total, val2);
                    indEditEditor22.putInt("left_1"+total, val3);
                    indEditEditor22.putInt("top_1"+total, val4);
                    indEditEditor22.putInt("left_2"+total, val5);
                    indEditEditor22.putInt("top_2"+total, val6);
                    indEditEditor22.putInt("type"+total, val7);
                    indEditEditor22.putInt("fon"+total, val8);
                    indEditEditor22.putInt("period"+total, val9);
                    total++;
                }
            }
        }
        total=0;
        for (int i0=0;i0<indicators.size();i0++){
            if (((IndicatorSlot)(indicators.get(i0))).page==3){
                total++;
            }
        }
        if (total>0){
            indEditEditor23.putInt("count", total);
            total=0;
            for (int i0=0;i0<indicators.size();i0++){
                if (((IndicatorSlot)(indicators.get(i0))).page==3){
                    int val0=((IndicatorSlot)(indicators.get(i0))).number;
                    int val1=((IndicatorSlot)(indicators.get(i0))).paramIndex;
                    int val2=((IndicatorSlot) indicators.get(i0)).sizeCode;
                    int val3=((IndicatorSlot) indicators.get(i0)).portraitLeft;
                    int val4=((IndicatorSlot) indicators.get(i0)).portraitTop;
                    int val5=((IndicatorSlot) indicators.get(i0)).landscapeLeft;
                    int val6=((IndicatorSlot) indicators.get(i0)).landscapeTop;
                    int val7=((IndicatorSlot) indicators.get(i0)).gaugeType;
                    int val8=((IndicatorSlot) indicators.get(i0)).backgroundStyle;
                    int val9=((IndicatorSlot) indicators.get(i0)).period;
                    indEditEditor23.putInt("index"+total, val0);
                    indEditEditor23.putInt("trip_param"+total, val1);
                    indEditEditor23.putInt("size"+total, val2);
                    indEditEditor23.putInt("left_1"+total, val3);
                    indEditEditor23.putInt("top_1"+total, val4);
                    indEditEditor23.putInt("left_2"+total, val5);
                    indEditEditor23.putInt("top_2"+total, val6);
                    indEditEditor23.putInt("type"+total, val7);
                    indEditEditor23.putInt("fon"+total, val8);
                    indEditEditor23.putInt("period"+total, val9);
                    total++;
                }
            }
        }
        total=0;
        for (int i0=0;i0<indicators.size();i0++){
            if (((IndicatorSlot)(indicators.get(i0))).page==4){
                total++;
            }
        }
        if (total>0){
            indEditEditor24.putInt("count", total);
            total=0;
            for (int i0=0;i0<indicators.size();i0++){
                if (((IndicatorSlot)(indicators.get(i0))).page==4){
                    int val0=((IndicatorSlot)(indicators.get(i0))).number;
                    int val1=((IndicatorSlot)(indicators.get(i0))).paramIndex;
                    int val2=((IndicatorSlot) indicators.get(i0)).sizeCode;
                    int val3=((IndicatorSlot) indicators.get(i0)).portraitLeft;
                    int val4=((IndicatorSlot) indicators.get(i0)).portraitTop;
                    int val5=((IndicatorSlot) indicators.get(i0)).landscapeLeft;
                    int val6=((IndicatorSlot) indicators.get(i0)).landscapeTop;
                    int val7=((IndicatorSlot) indicators.get(i0)).gaugeType;
                    int val8=((IndicatorSlot) indicators.get(i0)).backgroundStyle;
                    int val9=((IndicatorSlot) indicators.get(i0)).period;
                    indEditEditor24.putInt("index"+total, val0);
                    indEditEditor24.putInt("trip_param"+total, val1);
                    indEditEditor24.putInt("size"+total, val2);
                    indEditEditor24.putInt("left_1"+total, val3);
                    indEditEditor24.putInt("top_1"+total, val4);
                    indEditEditor24.putInt("left_2"+total, val5);
                    indEditEditor24.putInt("top_2"+total, val6);
                    indEditEditor24.putInt("type"+total, val7);
                    indEditEditor24.putInt("fon"+total, val8);
                    indEditEditor24.putInt("period"+total, val9);
                    total++;
                }
            }
        }
        // Nothing is written until these commits, one per file, each running synchronously on the
        // calling thread.
        indEditEditor20.commit();
        indEditEditor21.commit();
        indEditEditor22.commit();
        indEditEditor23.commit();
        indEditEditor24.commit();
    }
    
    /**
     * Rebuilds the shared slot list from the files saveIndicators writes, taking each slot's page
     * from the file it came from. Returns true when any file has a positive count; with none,
     * onCreate opens about_soft2.
     */
    boolean loadIndicators(){
        boolean found=false;
        SharedPreferences indEdit20=getSharedPreferences("List_All_f20", 0);
        SharedPreferences indEdit21=getSharedPreferences("List_All_f21", 0);
        SharedPreferences indEdit22=getSharedPreferences("List_All_f22", 0);
        SharedPreferences indEdit23=getSharedPreferences("List_All_f23", 0);
        SharedPreferences indEdit24=getSharedPreferences("List_All_f24", 0);

        // Clearing first drops slots left in the static list by an earlier instance, even when
        // every file turns out to be empty.
        indicators.clear();
        int val0;
        int val1;
        int val2;
        int val3;
        int val4;
        int val5;
        int val6;
        int val7;
        int val8;
        int val9;
        // Missing keys read as 0, except fon and period, which default to 1.
        int ind=indEdit20.getInt("count", 0);
        if (ind>0){
            for (int i0=0;i0<ind;i0++){
                val0=indEdit20.getInt("index"+i0,0);
                val1=indEdit20.getInt("trip_param"+i0, 0);
                val2=indEdit20.getInt("size"+i0, 0);
                val3=indEdit20.getInt("left_1"+i0, 0);
                val4=indEdit20.getInt("top_1"+i0, 0);
                val5=indEdit20.getInt("left_2"+i0, 0);
                val6=indEdit20.getInt("top_2"+i0, 0);
                val7=indEdit20.getInt("type"+i0, 0);
                val8=indEdit20.getInt("fon"+i0, 1);
                val9=indEdit20.getInt("period"+i0, 1);
                // Each loaded slot gets a new Gauge_01 bound to this activity. Indicator views are
                // not restored from storage.
                Gauge_01 gauge0=new Gauge_01(this);
                // Besides the gauge and the page taken from the file, the stored values go in as
                // number, parameter, the four coordinates, then size, type, background and period.
                // Size is passed after the coordinates even though it is read before them.
                IndicatorSlot indicator0=new IndicatorSlot(val0, gauge0, val1, 0, val3, val4, val5, val6, val2, val7, val8, val9);
                indicators.add(indicator0);
            }
            found=true;
        }
        ind=indEdit21.getInt("count", 0);
        if (ind>0){
            for (int i0=0;i0<ind;i0++){
                val0=indEdit21.getInt("index"+i0,0);
                val1=indEdit21.getInt("trip_param"+i0, 0);
                val2=indEdit21.getInt("size"+i0, 0);
                val3=indEdit21.getInt("left_1"+i0, 0);
                val4=indEdit21.getInt("top_1"+i0, 0);
                val5=indEdit21.getInt("left_2"+i0, 0);
                val6=indEdit21.getInt("top_2"+i0, 0);
                val7=indEdit21.getInt("type"+i0, 0);
                val8=indEdit21.getInt("fon"+i0, 1);
                val9=indEdit21.getInt("period"+i0, 1);
                Gauge_01 gauge0=new Gauge_01(this);
                IndicatorSlot indicator0=new IndicatorSlot(val0, gauge0, val1, 1, val3, val4, val5, val6, val2, val7, val8, val9);
                indicators.add(indicator0);
            }
            found=true;
        }
        ind=indEdit22.getInt("count", 0);
        if (ind>0){
            for (int i0=0;i0<ind;i0++){
                val0=indEdit22.getInt("index"+i0,0);
                val1=indEdit22.getInt("trip_param"+i0, 0);
                val2=indEdit22.getInt("size"+i0, 0);
                val3=indEdit22.getInt("left_1"+i0, 0);
                val4=indEdit22.getInt("top_1"+i0, 0);
                val5=indEdit22.getInt("left_2"+i0, 0);
                val6=indEdit22.getInt("top_2"+i0, 0);
                val7=indEdit22.getInt("type"+i0, 0);
                val8=indEdit22.getInt("fon"+i0, 1);
                val9=indEdit22.getInt("period"+i0, 1);
                Gauge_01 gauge0=new Gauge_01(this);
                IndicatorSlot indicator0=new IndicatorSlot(val0, gauge0, val1, 2, val3, val4, val5, val6, val2, val7, val8, val9);
                indicators.add(indicator0);
            }
            found=true;
        }
        ind=indEdit23.getInt("count", 0);
        if (ind>0){
            for (int i0=0;i0<ind;i0++){
                val0=indEdit23.getInt("index"+i0,0);
                val1=indEdit23.getInt("trip_param"+i0, 0);
                val2=indEdit23.getInt("size"+i0, 0);
                val3=indEdit23.getInt("left_1"+i0, 0);
                val4=indEdit23.getInt("top_1"+i0, 0);
                val5=indEdit23.getInt("left_2"+i0, 0);
                val6=indEdit23.getInt("top_2"+i0, 0);
                val7=indEdit23.getInt("type"+i0, 0);
                val8=indEdit23.getInt("fon"+i0, 1);
                val9=indEdit23.getInt("period"+i0, 1);
                Gauge_01 gauge0=new Gauge_01(this);
                IndicatorSlot indicator0=new IndicatorSlot(val0, gauge0, val1, 3, val3, val4, val5, val6, val2, val7, val8, val9);
                indicators.add(indicator0);
            }
            found=true;
        }
        ind=indEdit24.getInt("count", 0);
        if (ind>0){
            for (int i0=0;i0<ind;i0++){
                val0=indEdit24.getInt("index"+i0,0);
                val1=indEdit24.getInt("trip_param"+i0, 0);
                val2=indEdit24.getInt("size"+i0, 0);
                val3=indEdit24.getInt("left_1"+i0, 0);
                val4=indEdit24.getInt("top_1"+i0, 0);
                val5=indEdit24.getInt("left_2"+i0, 0);
                val6=indEdit24.getInt("top_2"+i0, 0);
                val7=indEdit24.getInt("type"+i0, 0);
                val8=indEdit24.getInt("fon"+i0, 1);
                val9=indEdit24.getInt("period"+i0, 1);
                Gauge_01 gauge0=new Gauge_01(this);
                IndicatorSlot indicator0=new IndicatorSlot(val0, gauge0, val1, 4, val3, val4, val5, val6, val2, val7, val8, val9);
                indicators.add(indicator0);
            }
            // Page 4 returns true at once; because its count was positive, this is the same result
            // found would give.
            return true;
        }
        return found;
    }

    /**
     * refreshDisplay calls this on the first frame after an idle gap, and allowScreenOff once the
     * idle count reaches its limit.
     */
    public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
	}

	public void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * missedTicks counts idle steps toward showing "---", idleCounter counts idle steps toward
	 * letting the screen sleep, and refreshDelay holds 333 after data resumes and 2100 while idle.
	 */
	static int pending=0, missedTicks=0, idleCounter=0, refreshDelay=333;
	static float offsetX=0, offsetY=0;
	
	/**
	 * Builds packet 10 with PacketBuilder and sends it as a task-100 broadcast through sendData.
	 */
	public void sendRequest() {
		sendData(PacketBuilder.build(10));
	}
	
	/**
	 * Runs one refresh step. If MainActivity.transferActive is set, it consumes the new frame;
	 * otherwise it runs an idle step.
	 */
	public void refreshDisplay() {
		if (MainActivity.transferActive) {
			missedTicks = 0;
			// idleCounter above 0 means at least one idle step ran since the last frame. The fast
			// delay and the keep-screen-on flag are therefore restored only on the first frame
			// after a gap, not on every frame.
			if (idleCounter > 0) {
				idleCounter = 0;
				refreshDelay = 333;
				keepScreenOn();
			}
			// The history and indicators are updated only when byte 2 equals 1 and bit 0 of byte 3
			// is set. The flag icons further down are updated for every fresh frame. transferActive
			// is cleared for every frame, whatever byte 2 holds.
			MainActivity.transferActive = false;
			if (MainActivity.receivedData[2] == 1) {
				// Only this inner block, which fills rawHistory and the chart series, depends on
				// bit 0 of byte 3. The gauge values and icons further on run for every frame whose
				// byte 2 is 1.
				if ((((MainActivity.receivedData[3] >> 0) & 1) == 1)) {
					// shift the history left by one sample and append the newest data
					for (int j = 0; j < rawHistory[0].length; j++) {
						// Ascending j reads column j+1 before that column is overwritten. In the
						// last column, row m takes frame byte m for m = 0 to 129, so receivedData
						// must hold at least 130 entries.
						if (j == (rawHistory[0].length - 1)) {
							for (int m = 0; m < rawHistory.length; m++)
								rawHistory[m][j] = MainActivity.receivedData[m];

						} else {
							for (int m = 0; m < rawHistory.length; m++)
								rawHistory[m][j] = rawHistory[m][j + 1];

						}
					}
					// Chart series are rebuilt only for slots that have a gauge and period 0.
					// Several such slots on the same parameter rebuild the same row once each.
					for (int i = 0; i < indicators.size(); i++) {
						int index = ((IndicatorSlot) indicators.get(i)).paramIndex;
						int period = ((IndicatorSlot) indicators.get(i)).period;
						if (((IndicatorSlot) indicators.get(i)).gauge != null) {
							if (period == 0) {
								// paramData[index].limit is used as the rawHistory row of the
								// parameter's low byte. Row 71 is read as a single byte; any other
								// row is combined with the next row as the high byte. Example:
								// rows x and x+1 holding 52 and 1 give 52 + 1*256 = 308.
								int x = paramData[index].limit;
								for (int j = 0; j < chartData[0].length; j++) {
									if (x == 71)
										chartData[index][j] = rawHistory[x][j];
									else chartData[index][j] = rawHistory[x][j] + rawHistory[x + 1][j] * 256;
									}
									// Stamped once per period-0 slot, so it ends at the time of
									// the last rebuild in this frame.
									lastUpdate = Calendar.getInstance().getTime();
									((IndicatorSlot) indicators.get(i)).gauge.setChartData(paramData[index].getScaledValues(index, 1));
								}
							}
						}
					}

					// For each slot with a gauge: when isEnabled is true for its parameter, the
					// value goes through setValueColor with a fixed ARGB constant before
					// setMyValue. Other slots get the formatted value and then the decoded value
					// through two setMyValue calls.
					for (int i = 0; i < indicators.size(); i++) {
								int index = ((IndicatorSlot) indicators.get(i)).paramIndex;
								if (((IndicatorSlot) indicators.get(i)).gauge != null) {
									// Slot parameter 3 shows either parameter 4 or parameter 3,
									// with that parameter's caption, unit and value. Parameter 4 is
									// used while byte 11 is 5 or less, parameter 3 above that.
									if (index == 3) {
										if (MainActivity.receivedData[11] <= 5) {
											((IndicatorSlot) indicators.get(i)).gauge.setLabels(params[4].shortName, params[4].unit);
											((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[4].formatValue(1));
											((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[4].decodeValue(1));
										} else {
											((IndicatorSlot) indicators.get(i)).gauge.setLabels(params[3].shortName, params[3].unit);
											((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[3].formatValue(1));
											((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[index].decodeValue(1));
										}
									} else if (isEnabled(index)) {
										((IndicatorSlot) indicators.get(i)).gauge.setValueColor(params[index].formatValue(1), params[index].decodeValue(1), 0xFFFE0000);
										((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[index].decodeValue(1));
									} else {
										((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[index].formatValue(1));
										((IndicatorSlot) indicators.get(i)).gauge.setMyValue(params[index].decodeValue(1));
									}
								}
							}
							// Status flags from bytes 4 and 5: byte 4 bit 4 toggles icon_ce, byte
							// 4 bit 1 shows textView1, and byte 4 bit 2 together with byte 5 bit 0
							// picks its text.
							int flags4 = MainActivity.receivedData[4];
							int flags5 = MainActivity.receivedData[5];
							int fuelShown = (flags4 >> 1) & 1;
							int gasBit = (flags4 >> 2) & 1;
							int mixBit = 1 & (flags5 >> 0);
							ImageView imageView_CE = (ImageView) findViewById(R.id.icon_ce);
							TextView textview_BG = (TextView) findViewById(R.id.textView1);
							if (((flags4 >> 4) & 1) == 1)
								imageView_CE.setVisibility(View.VISIBLE);
							else imageView_CE.setVisibility(View.INVISIBLE);
							// One of three texts is chosen: both bits 0, only byte 4 bit 2 set, or
							// any case with byte 5 bit 0 set. INVISIBLE keeps each view's space,
							// so the layout does not move as the flags change.
							if (fuelShown == 1) {
								textview_BG.setVisibility(View.VISIBLE);
								if (gasBit == 0 && mixBit == 0) {
									textview_BG.setText("Бен      ");
								} else if (gasBit == 1 && mixBit == 0) {
									textview_BG.setText("ГАЗ      ");
								} else {
									textview_BG.setText("Б+Г      ");
								}
							} else {
								textview_BG.setVisibility(View.INVISIBLE);
							}
							// Byte 68 equal to exactly 1 shows icon_hod; any other value hides it.
							int moving = MainActivity.receivedData[68];
							ImageView imageView_MS = (ImageView) findViewById(R.id.icon_hod);
							if (moving == 1) {
								imageView_MS.setVisibility(View.VISIBLE);
							} else
								imageView_MS.setVisibility(View.INVISIBLE);
							MainActivity.transferActive = false;
						}
					} else {
							// Each idle step sets the slow delay; the first frame after the gap
							// sets it back to 333.
							refreshDelay = 2100;
							// The post-increment compares the old value. Steps 1 to 5 after a
							// frame see 0 to 4 and do nothing; from step 6 on, each step shows
							// "---". The clamp to 5 keeps the counter from growing without limit.
							if (missedTicks++ > 4) {
								missedTicks = 5;
								// Once row 0 of the current page's column is non-null, all six
								// rows of that column are written, so the rows are expected to be
								// filled together.
								if (gaugeTrips[0][currentPage] != null) {
									for (int i = 0; i < gaugeTrips.length; i++) {
										gaugeTrips[i][currentPage].setMyValue("---");
									}
								}
								// Every slot on every page gets "---", not only the slots of the
								// current page.
								for (int i = 0; i < indicators.size(); i++) {
									((IndicatorSlot) indicators.get(i)).gauge.setMyValue("---");
								}
							}
							// Counts up to 540. The call that finds exactly 540 moves to 541 and
							// clears keep-screen-on once; later idle calls hold it at 541. The
							// next frame resets it to 0.
							if (idleCounter < 540) {
								idleCounter = idleCounter + 1;
							} else if (idleCounter == 540){
								idleCounter = 541;
								allowScreenOff();
							}else if (idleCounter > 540){
								idleCounter = 541;
							}
						}
	}
    
    /**
     * Returns the live page fragment showing currentPage, and caches it in currentFragment.
     * Returns null if none is visible. Assumes every fragment is a ParamsFragment.
     */
    public ParamsFragment getVisibleFragment(){
		  
		    List <Fragment>fragments = pagerAdapter.getFragments();
		    for(Fragment fragment : fragments){
		        // support-v4 r7 sets no user-visible hint on pager pages, so the page is matched by number
		        if(fragment != null && ((ParamsFragment)fragment).pageNumber == currentPage) {
		            currentFragment = ( ParamsFragment)fragment;
		            return (ParamsFragment) fragment;
		        }
		    }

		    // On no match currentFragment is left as it was; callers that assign the result set it
		    // to null themselves.
		    return null;
		}
	  
    /**
     * Request code 0 returns a row index in the deviceAddressKey extra. Codes 1 to 5 return the
     * value chosen in the picker that code 0 opened. tip_indicator_Id always carries a slot number
     * in its low byte, and a slot is matched on currentPage by comparing that byte with the low
     * byte of its gauge id.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data){
        switch(reqCode){
            case 0:
                if (resCode==Activity.RESULT_OK){
                    // Example: enter_Id 0x0203 gives slot number 3 from the low byte, and 2 from
                    // bits 8 to 15 as the value first handed to the next picker.
                    int enter_Id=data.getExtras().getInt("tip_indicator_Id");
                    int exit_param=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    data.getExtras().getInt("number_indicator_out");
                    // Rows 0 to 4 open a picker under request codes 1 to 5; row 5 deletes the
                    // slot. Each picker gets the header, the label list and the packed id back in
                    // its result.
                    if (exit_param==0){
                        int indTip_In=((enter_Id&0xff00)/256);
                        Intent intent5=new Intent(this, ParametrListActivity.class);
                        intent5.putExtra("number_indicator_in", enter_Id&0x00ff);
                        intent5.putExtra("tip_indicator_in", indTip_In);
                        intent5.putExtra("tip_indicator_Id", enter_Id);
                        intent5.putExtra("window_header", "Выбор параметра");
                        intent5.putExtra("list_to_adapter", SensorParameter.longNames);
                        startActivityForResult(intent5,1);
                    }
                    else 
                    if (exit_param==1){
                        int index=(enter_Id&0xff);
                        int indTip_In=((enter_Id&0xff00)/256);
                        // For size, type, background and period, the value from bits 8 to 15 is
                        // replaced by the matching slot's current value; if several slots match,
                        // the last one wins.
                        for (int i0=0;i0<indicators.size();i0++){
                            if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                                if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                        indTip_In=((IndicatorSlot)indicators.get(i0)).sizeCode;
                                    }
                            }
                        }
                        Intent intent5=new Intent(this, ParametrListActivity.class);
                        intent5.putExtra("number_indicator_in", index);
                        intent5.putExtra("tip_indicator_in", indTip_In);
                        intent5.putExtra("tip_indicator_Id", enter_Id);
                        intent5.putExtra("window_header", "Выбор размера");
                        intent5.putExtra("list_to_adapter", sizeNames);
                        startActivityForResult(intent5,2);
                    }
                    else if (exit_param==2){
                        int indTip_In=((enter_Id&0xff00)/256);
                        int index=(enter_Id&0xff);
                        for (int i0=0;i0<indicators.size();i0++){
                            if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                                if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                    indTip_In=((IndicatorSlot)indicators.get(i0)).gaugeType;
                                }
                            }
                        }
                        Intent intent5=new Intent(this, ParametrListActivity.class);
                        intent5.putExtra("number_indicator_in", index);
                        intent5.putExtra("tip_indicator_in", indTip_In);
                        intent5.putExtra("tip_indicator_Id", enter_Id);
                        intent5.putExtra("window_header", "Выбор типа");
                        intent5.putExtra("list_to_adapter", typeNames);
                        startActivityForResult(intent5,3);
                    }
                    else if (exit_param==3){
                        int indTip_In=((enter_Id&0xff00)/256);
                        int index=(enter_Id&0xff);
                        for (int i0=0;i0<indicators.size();i0++){
                            if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                                if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                    indTip_In=((IndicatorSlot)indicators.get(i0)).backgroundStyle;
                                }
                            }
                        }
                        Intent intent5=new Intent(this, ParametrListActivity.class);
                        intent5.putExtra("number_indicator_in", index);
                        intent5.putExtra("tip_indicator_in", indTip_In);
                        intent5.putExtra("tip_indicator_Id", enter_Id);
                        intent5.putExtra("window_header", "Выбор фона");
                        intent5.putExtra("list_to_adapter", backgroundNames);
                        startActivityForResult(intent5,4);
                    }
                    else if (exit_param==4){
                        int indTip_In=((enter_Id&0xff00)/256);
                        int index=(enter_Id&0xff);
                        for (int i0=0;i0<indicators.size();i0++){
                            if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                                if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                    indTip_In=((IndicatorSlot)indicators.get(i0)).period;
                                }
                            }
                        }
                        Intent intent5=new Intent(this, ParametrListActivity.class);
                        intent5.putExtra("number_indicator_in", index);
                        intent5.putExtra("tip_indicator_in", indTip_In);
                        intent5.putExtra("tip_indicator_Id", enter_Id);
                        intent5.putExtra("window_header", "Выбор периода");
                        intent5.putExtra("list_to_adapter", periodNames);
                        startActivityForResult(intent5,5);
                    }
                    else if (exit_param==5){
                        // Removes the matching slot from the shared list, then rebuilds the
                        // current page so its views no longer include that slot.
                        for (int i0=0;i0<indicators.size();i0++){
                            if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                                if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                    indicators.remove(i0);
                                }
                            }
                        }
                        currentFragment=getVisibleFragment();
                        if (currentFragment!=null){
                            // Two separate commits: the detach runs first, so the attach recreates
                            // the fragment's view hierarchy. commitAllowingStateLoss lets this run
                            // even if the activity's state has already been saved, which can
                            // happen when a result arrives before onResume.
                            getSupportFragmentManager().beginTransaction().detach(currentFragment).commitAllowingStateLoss();
                            getSupportFragmentManager().beginTransaction().attach(currentFragment).commitAllowingStateLoss();
                        }
                    }
                }
                break;
            case 1:
                if (resCode==Activity.RESULT_OK){
                    int enter_Id=data.getExtras().getInt("tip_indicator_Id");
                    int exit_param=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    data.getExtras().getInt("number_indicator_out");
                    for (int i0=0;i0<indicators.size();i0++){
                        if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                            // The gauge is relabelled, re-ranged from params and paramData, reset
                            // to 0 and given chartBuffer before paramIndex changes. The next frame
                            // supplies the live value.
                            if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                // The new id is 0xFFFF0000 | (number + parameter*256): the low
                                // byte is the slot number and bits 8 to 15 are the parameter. This
                                // keeps the low-byte match working while number is below 256.
                                // Example: number 3 with parameter 12 gives 0xFFFF0C03.
                                if (((IndicatorSlot)indicators.get(i0)).gauge!=null){
                                    ((IndicatorSlot)indicators.get(i0)).gauge.setLabels(params[exit_param].shortName, params[exit_param].unit);
                                    ((IndicatorSlot)indicators.get(i0)).gauge.setRange(params[exit_param].valueLength, 
                                            params[exit_param].minValue, 
                                            params[exit_param].maxValue, 
                                            params[exit_param].shortName, 
                                            params[exit_param].shortUnit);
                                    ((IndicatorSlot)indicators.get(i0)).gauge.setMyValue(0.0F);
                                    ((IndicatorSlot)indicators.get(i0)).gauge.setRangeFull(paramData[exit_param].step,
                                            paramData[exit_param].minValue, 
                                            paramData[exit_param].maxValue, 
                                            paramData[exit_param].shortName, 
                                            paramData[exit_param].unit, 
                                            1, 1, 
                                            paramData[exit_param].kind);
                                    ((IndicatorSlot)indicators.get(i0)).gauge.setChartData(chartBuffer);
                                    ((IndicatorSlot)indicators.get(i0)).gauge.setId((0xffff0000 | (((IndicatorSlot)indicators.get(i0)).number + (exit_param*256))));
                                    ((IndicatorSlot)indicators.get(i0)).paramIndex=exit_param;
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                if (resCode==Activity.RESULT_OK){
                    int enter_Id=data.getExtras().getInt("tip_indicator_Id");
                    int exit_param=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    data.getExtras().getInt("number_indicator_out");
                    for (int i0=0;i0<indicators.size();i0++){
                        if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                            if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                // The new size is only stored on the slot; it takes effect when
                                // the page fragment is rebuilt just after.
                                if (((IndicatorSlot)indicators.get(i0)).gauge!=null){
                                    ((IndicatorSlot)indicators.get(i0)).sizeCode=exit_param;
                                    currentFragment=getVisibleFragment();
                                    if (currentFragment!=null){
                                        getSupportFragmentManager().beginTransaction().detach(currentFragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().attach(currentFragment).commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (resCode==Activity.RESULT_OK){
                    int enter_Id=data.getExtras().getInt("tip_indicator_Id");
                    int exit_param=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    data.getExtras().getInt("number_indicator_out");
                    for (int i0=0;i0<indicators.size();i0++){
                        if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                            if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                // The gauge gets its parameter's current decoded value, then the
                                // page is rebuilt to lay the slot out as the new type.
                                if (((IndicatorSlot)indicators.get(i0)).gauge!=null){
                                    ((IndicatorSlot)indicators.get(i0)).gaugeType=exit_param;
                                    ((IndicatorSlot) indicators.get(i0)).gauge.setMyValue(params[((IndicatorSlot)indicators.get(i0)).paramIndex].decodeValue(1));
                                    currentFragment=getVisibleFragment();
                                    if (currentFragment!=null){
                                        getSupportFragmentManager().beginTransaction().detach(currentFragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().attach(currentFragment).commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                if (resCode==Activity.RESULT_OK){
                    int enter_Id=data.getExtras().getInt("tip_indicator_Id");
                    int exit_param=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    data.getExtras().getInt("number_indicator_out");
                    for (int i0=0;i0<indicators.size();i0++){
                        if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                            if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                // The background is only stored on the slot; the page rebuild
                                // applies it.
                                if (((IndicatorSlot)indicators.get(i0)).gauge!=null){
                                    ((IndicatorSlot)indicators.get(i0)).backgroundStyle=exit_param;
                                    currentFragment=getVisibleFragment();
                                    if (currentFragment!=null){
                                        getSupportFragmentManager().beginTransaction().detach(currentFragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().attach(currentFragment).commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                if (resCode==Activity.RESULT_OK){
                    int enter_Id=data.getExtras().getInt("tip_indicator_Id");
                    int exit_param=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    data.getExtras().getInt("number_indicator_out");
                    for (int i0=0;i0<indicators.size();i0++){
                        if (((IndicatorSlot)indicators.get(i0)).page==Params_soft_multiscreen2.currentPage){
                            if ((((IndicatorSlot)indicators.get(i0)).gauge.getId()&0xff)==(enter_Id&0xff)){
                                // A slot set to period 0 gets its chart rebuilt by refreshDisplay
                                // from the next frame that has bit 0 of byte 3 set.
                                if (((IndicatorSlot)indicators.get(i0)).gauge!=null){
                                    ((IndicatorSlot)indicators.get(i0)).period=exit_param;
                                    currentFragment=getVisibleFragment();
                                    if (currentFragment!=null){
                                        getSupportFragmentManager().beginTransaction().detach(currentFragment).commitAllowingStateLoss();
                                        getSupportFragmentManager().beginTransaction().attach(currentFragment).commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
    
    /**
     * Rebuilds every live page, not only the current one, so each lays out again for the new
     * configuration. Slots keep separate portrait and landscape positions.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        List <Fragment>fragments = pagerAdapter.getFragments();
        for(Fragment fragment : fragments){
            if (fragment != null) {
                ParamsFragment page=( ParamsFragment)fragment;
                if (page!=null) {
                	getSupportFragmentManager().beginTransaction().detach(page).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().attach(page).commitAllowingStateLoss();
                }
            }
        
    }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the title feature has to be requested before setContentView, and
        // the pager must exist before the start page is set.
        super.onCreate(savedInstanceState);
        mainHandler = new Handler();
	    indicatorLimit = MainActivity.minScreenSize;
	    // button11 defaults to 1, which keeps the title bar; only a stored 0 removes it.
	    SharedPreferences buttonReader = getSharedPreferences("Menu_button_visible", 0);
	    int titleButton = buttonReader.getInt("button11", 1);
	    if (titleButton == 0) {
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }
        
        setContentView(R.layout.pribory);
        
        
        // The edit lock is loaded before the pages build; onPrepareOptionsMenu keeps it in step
        // afterwards.
        ParamsFragment.editMode=getLockState();
        int orientation = this.getResources().getConfiguration().orientation;
        int orientation1 =    getResources().getConfiguration().orientation;
        
        this.pagerAdapter = new FragmentPages(getSupportFragmentManager());             
        pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator = indicator;
		indicator.setViewPager(pager);         
		indicator.setSnap(true);
		LinearLayout layout=(LinearLayout)findViewById(R.id.LLCirclePageIndicator);
		// The background is set in code and its bitmap switched to repeat on both axes, so it
		// tiles instead of stretching.
		layout.setBackgroundResource(R.drawable.backrepeat_d);
		Drawable bckg = layout.getBackground();
		        
		if(bckg != null && bckg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable)bckg;
			bmp.mutate(); // make sure that we aren't sharing state anymore
			bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		
		SharedPreferences indEdit=getSharedPreferences("multiscreens", 0);
        // Only values 0 to 7 are applied. Otherwise the pager stays on its first item while
        // currentPage keeps its earlier static value.
        int startScreen=indEdit.getInt("fragment_number11",0);
        if (startScreen>=0&&startScreen<=7){
            pageIndicator.setCurrentItem(startScreen);
            currentPage=startScreen;
        }
		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
		// paramData is filled over params' length, so ParamState.longNamesRu needs at least as
		// many entries as SensorParameter.longNames.
		for (int i=0; i<params.length;i++){
            params[i]=new SensorParameter(i);
            paramData[i]=new ParamState(this, i);
        }
        // These arrays are static and outlive a destroyed instance, so they are zeroed here.
        // rawHistory is left as it is.
        for (int i=0;i<paramHistory.length;i++){
            for (int j=0;j<paramHistory[i].length;j++){
                paramHistory[i][j]=0;
                chartData[i][j]=0;
            }
        }
        lastUpdate=Calendar.getInstance().getTime();
        // Defaults apply only when loadParams finds no saved set: entries 0 to 23 get fixed values
        // and 24 to 29 get 0.
        if (!loadParams()){
            savedParams[0]=0;
            savedParams[1]=1;
            savedParams[2]=8;
            savedParams[3]=31;
            savedParams[4]=5;
            savedParams[5]=7;
            savedParams[6]=10;
            savedParams[7]=11;
            savedParams[8]=3;

            savedParams[9]=12;
            savedParams[10]=9;
            savedParams[11]=6;
            savedParams[12]=14;
            savedParams[13]=15;
            savedParams[14]=16;
            savedParams[15]=13;
						
			savedParams[16]=19;
            savedParams[17]=2;
            savedParams[18]=31;
            savedParams[19]=32;
            savedParams[20]=33;
            savedParams[21]=34;
            savedParams[22]=35;
            savedParams[23]=36;
			
						
            for (int i=24;i<savedParams.length;i++)
                savedParams[i]=0;
        }
        // When no page file has slots, about_soft2 is started on top; this activity still finishes
        // its setup.
        if (!loadIndicators()){
            Intent startIntent=new Intent();
            startIntent.setClass(getApplicationContext(), about_soft2.class);
            startActivity(startIntent);
        }
        // Starts with keep-screen-on set; refreshDisplay clears it after a long idle run and sets
        // it again when frames return.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        broadcastReceiver = new ConfigReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
				"com.miberix");
		
		// From API 33 the receiver is registered as not exported, so other apps cannot send to it;
		// older platforms have no flags argument.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver,intentFilter);
		}
		// Both runnables are created here. onResume posts updateRunnable, and onPause and
		// onDestroy remove both from their handlers.
		tickHandler = new Handler();
		tickRunnable = new TickTask(this);
		tickHandler.removeCallbacks(tickRunnable);
		updateHandler = new Handler();
		updateRunnable = new UpdateTask(this, updateHandler);
		updateHandler.removeCallbacks(updateRunnable);   
		// The 1 is overwritten straight away by button0, whose default is 0.
		menuButtonMode=1;
	    SharedPreferences indEdit1=getSharedPreferences("Menu_button_visible", 0);
		menuButtonMode=indEdit1.getInt("button0",0);
		final Handler handler5 = new Handler();
	    final LongPressTask mLongPressed = new LongPressTask(this);
	    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    	menuIcon=new ImageView(this);
        if (menuButtonMode==1)
            menuIcon.setImageResource(R.drawable.ic_menu);
        else
            menuIcon.setImageResource(R.drawable.ic_menu_empty);
        SharedPreferences indEdit2=getSharedPreferences("Setting_color", 0);
        int inp=indEdit2.getInt("color0", 0xFF30F000);
        // LightingColorFilter multiplies each channel of the icon by the stored colour's channel
        // and adds nothing, so the icon takes that tint.
        LightingColorFilter colorFilter=new LightingColorFilter(inp,0);
        menuIcon.setColorFilter(colorFilter);
    	// A TYPE_APPLICATION window added through this activity's WindowManager.
    	// FLAG_NOT_FOCUSABLE leaves key input with the activity, and TRANSLUCENT lets the icon's
    	// transparent parts show through.
    	overlayParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

    	int inp1=indEdit1.getInt("button1", 1);
        if (inp1==1)
            overlayParams.gravity=Gravity.BOTTOM | Gravity.RIGHT;
        else overlayParams.gravity=Gravity.TOP | Gravity.RIGHT;
        // With RIGHT gravity, x is measured from the right edge, so the icon sits 7 pixels in from
        // that edge; button1 only switches between bottom and top.
        overlayParams.x=7;
        overlayParams.y=0;
        // The icon has its own window, so onDestroy must remove it while the activity's window
        // still exists.
        windowManager.addView(menuIcon, overlayParams);
        menuIcon.setOnTouchListener(new MenuTouchListener2(this, handler5, mLongPressed));
        // Registered after the main receiver; onDestroy unregisters it last.
        this.registerReceiver (this.shutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
    }

	/**
	 * Built at construction, before onCreate runs, so it already exists when onCreate registers
	 * it.
	 */
	private BroadcastReceiver shutdownReceiver = new ShutdownReceiver2(this);
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 to 4 switch to other display activities, 5 adds a slot, 6 and 7 open other
        // screens, and 8 and 9 set and clear the edit lock.
        menu.add(0, 1, 0, "Цифры");
        menu.add(0, 2, 0, "Приборы");
        menu.add(0, 3, 0, "Графики");
        menu.add(0, 4, 0, "Пользоват.");
        menu.add(0, 5, 0, "Добавить");
        menu.add(1, 6, 1, "Горячие");
        menu.add(1, 7, 1, "Цветовая схема");
        menu.add(100, 8, 5, "Настройка разрешена");
        menu.add(200, 9, 6, "Настройка блокирована");
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent startIntent1;
        switch (item.getItemId()) {
            // Items 1 to 4 start the other screen with CLEAR_TOP and finish this one; onDestroy
            // then saves the slots and the current page.
            case 1:
                startIntent1=new Intent();
                startIntent1.setClass(getApplicationContext(), Params_multiscreen.class);
                startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent1);
                finish();
                break;
            case 2:
                startIntent1=new Intent();
                startIntent1.setClass(getApplicationContext(), Gauge_multiscreen.class);
                startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent1);
                finish();
                break;
            case 3:
                startIntent1=new Intent();
                startIntent1.setClass(getApplicationContext(), Graf_multiscreen.class);
                startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent1);
                finish();
                break;
            case 4:
                startIntent1=new Intent();
                startIntent1.setClass(getApplicationContext(), Params_soft_multiscreen.class);
                startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent1);
                finish();
                break;
            case 5:
                // While the lock is set, adding is refused with a toast and false is returned.
                if (ParamsFragment.editMode==1) {
                	Toast.makeText(Params_soft_multiscreen2.this, "Разблокируйте Настройку параметров в меню", Toast.LENGTH_SHORT).show();
                	return false;
                }
                // newIndex becomes the highest slot number on the current page, starting from 0.
                // The loop below then takes the lowest unused number from 0 to newIndex, or
                // newIndex+1 if all are used. Examples: {0,1,3} gives 2, {0,1,2} gives 3, an empty
                // page gives 0.
                int newIndex=0, newPosition=0;
                for (int i0=0;i0<indicators.size();i0++){
                    if (((IndicatorSlot)indicators.get(i0)).page==currentPage&&(((IndicatorSlot)indicators.get(i0)).number>newIndex)){
                        newIndex=((IndicatorSlot)indicators.get(i0)).number;
                    }
                }
                newPosition=newIndex+1;
                // take the first free index on the current page
                for (int i=0;i<=newIndex;i++){
                    boolean unique=true;
                    for (int i0=0;i0<indicators.size();i0++){
                        if (((IndicatorSlot)indicators.get(i0)).page==currentPage&&(((IndicatorSlot)indicators.get(i0)).number==i)&&unique){
                            unique=false;
                        }
                    }
                    if (unique){
                        newPosition=i;
                        break;
                    }
                }
                // The add goes ahead whenever params has entries, and it also needs the current
                // page fragment to be found.
                if (0<params.length) {
                    currentFragment=getVisibleFragment();
                    if (currentFragment!=null){
                        // The fragment creates the slot at the chosen number, then the
                        // detach/attach pair rebuilds the page so it appears.
                        currentFragment.addGauge(newPosition);
                        getSupportFragmentManager().beginTransaction().detach(currentFragment).commitAllowingStateLoss();
                        getSupportFragmentManager().beginTransaction().attach(currentFragment).commitAllowingStateLoss();
                    }
                }
                else Toast.makeText(Params_soft_multiscreen2.this, "Достигнут предел количества индикаторов", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                 startIntent1=new Intent();
                 // Items 6 and 7 open other screens without finishing this one.
                 startIntent1.setClass(getApplicationContext(), Hot_param_Activity_A.class);
                 startActivity(startIntent1);
                 break;
            case 7:
                 Intent intent7=new Intent();
                 intent7.setClass(getApplicationContext(), Journal_setting_B8.class);
                 startActivity(intent7);
                 break;
             case 8:
                 Toast.makeText(getApplicationContext(), "Настройка параметров блокирована", Toast.LENGTH_LONG).show();
                 // The lock state is stored under Log_data_params/disable_change_params, which
                 // getLockState and onPrepareOptionsMenu read back. ParamsFragment.editMode is
                 // updated at the same time so the change takes effect without reloading.
                 SharedPreferences indEdit=getSharedPreferences("Log_data_params", 0);
                 Editor indEditEditor=indEdit.edit();
                 indEditEditor.putInt("disable_change_params", 1);
                 indEditEditor.commit();
                 ParamsFragment.editMode=1;
                 break;
             case 9:
                 Toast.makeText(getApplicationContext(), "Настройка параметров разрешена", Toast.LENGTH_LONG).show();
                 SharedPreferences indEdit1=getSharedPreferences("Log_data_params", 0);
                 Editor indEditEditor1=indEdit1.edit();
                 indEditEditor1.putInt("disable_change_params", 0);
                 indEditEditor1.commit();
                 ParamsFragment.editMode=0;
                 break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
    	// The overlay window is removed first, while the activity window it depends on still
    	// exists.
    	if (menuIcon!= null)
			windowManager.removeView(menuIcon);
			super.onDestroy();
    	tickHandler.removeCallbacks(tickRunnable);
        updateHandler.removeCallbacks(updateRunnable);
        // gaugeTrips is static, so its columns for pages 0 to 4 are cleared to drop this
        // instance's gauges.
        for (int i=0;i<gaugeTrips.length;i++){
            gaugeTrips[i][0]=null;
            gaugeTrips[i][1]=null;
            gaugeTrips[i][2]=null;
            gaugeTrips[i][3]=null;
            gaugeTrips[i][4]=null;
        }
        // Must run before indicators.clear, or the page files would be overwritten with nothing.
        saveIndicators();
        indicators.clear();
        // Only paramData entries are nulled; params keeps its objects, and onCreate recreates
        // both.
        for (int i=0; i<params.length;i++){
            paramData[i]=null;
        }
        unregisterReceiver(broadcastReceiver);
        SharedPreferences indEdit=getSharedPreferences("multiscreens", 0);
        Editor indEditEditor=indEdit.edit();
        // Records type 11 and the current page, the same pair onStop writes; onCreate reads
        // fragment_number11 back.
        indEditEditor.putInt("multiscreen_type",11);
        indEditEditor.putInt("fragment_number11",currentPage);
        indEditEditor.commit();
        unregisterReceiver(shutdownReceiver);
    }
    
    @Override
	public void onStop() {
	    // onStop can be the last callback before the process ends, so the page is saved here as
	    // well as in onDestroy.
	    super.onStop();

	    SharedPreferences indEdit=getSharedPreferences("multiscreens", 0);
	        Editor indEditEditor=indEdit.edit();
	        indEditEditor.putInt("multiscreen_type",11);
	        indEditEditor.putInt("fragment_number11",currentPage);
	        indEditEditor.commit();
	    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both runnables; onResume posts updateRunnable again, so only one chain runs per
        // resumed period.
        tickHandler.removeCallbacks(tickRunnable);
        updateHandler.removeCallbacks(updateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot broadcast of task 678 with an int 0 payload on the app's own action; the flag
        // is cleared first so it fires once.
        if (sendOnResume){
            sendOnResume=false;
            Intent broadcastIntent = new Intent("com.miberix");
            broadcastIntent.setPackage(getPackageName());
            broadcastIntent.putExtra("broadcast_task", 678);
            broadcastIntent.putExtra("broadcast_result", 0);
            sendBroadcast(broadcastIntent) ;
        }
        updateHandler.post(updateRunnable);
        // Stores screen_type 1 each time the activity resumes.
        Editor indEditEditor = getSharedPreferences("last_open_screen", 0).edit();   
		indEditEditor.putInt("screen_type", 1);
		indEditEditor.commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Both branches call the superclass, so Back and every other key keep their default
    	// handling.
    	if (keyCode==KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }else 
            return super.onKeyDown(keyCode, event);
        
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu group 100 holds the "lock" item and group 200 the "unlock" item. Only the one that
        // matches the stored state is shown, and ParamsFragment.editMode is updated to match each
        // time the menu opens.
        if (getSharedPreferences("Log_data_params", 0).getInt("disable_change_params",-1)==1){
            menu.setGroupVisible(100, false);
            menu.setGroupVisible(200, true);
            ParamsFragment.editMode=1;
        }else {menu.setGroupVisible(100, true);
        menu.setGroupVisible(200, false);
        ParamsFragment.editMode=0;}
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        // From API 33 the menu is invalidated after it closes, so onCreateOptionsMenu and
        // onPrepareOptionsMenu run again before it next opens and the lock items match the stored
        // state.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
        invalidateOptionsMenu();
        }
    }

}
