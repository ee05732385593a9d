/*
 * Shows six trip counters on a swipeable pager of gauges and keeps them fed through broadcasts on
 * the "com.miberix" action. Requests leave through sendBroadcastData, and sendNextCommand rotates
 * among three polling packets. processPacket decodes the packet left in MainActivity.receivedData
 * into the per-page arrays, then writes the current page's figures into the static gauges table.
 * loadState restores the counters and cost rates in onCreate, and saveState writes them back in
 * onDestroy under the same keys. A refresh task is posted in onResume and removed in onPause and
 * onDestroy, and a menu icon overlay added in onCreate is removed in onDestroy.
 */
package com.miberix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

public class Trip_multiscreen_nogaz extends FragmentActivity
        {
	/**
	 * Floated over the activity through windowManager rather than placed in the layout, so
	 * onDestroy has to remove it explicitly.
	 */
	ImageView menuIcon;
	/**
	 * 1 selects the ic_menu image and any other value the empty image; it is read from the button0
	 * preference, whose default is 0.
	 */
	int menuButtonEnabled;
	
    Handler hideHandler;
	Runnable hideRunnable = null;
	Handler refreshHandler;
	Runnable refreshRunnable = null;
	
	BroadcastReceiver receiver;
	private BroadcastReceiver shutdownReceiver = new ShutdownReceiver3(this);
	
	/**
	 * Per-page counters indexed like tripTitles and currentPage (0..5); processPacket fills them
	 * from 4-byte little-endian fields, and saveState and loadState persist them.
	 */
	long[] mileages = new long[6];
	long[] durations = new long[6];
	long[] fuelUsed = new long[6];
	long[] gasUsed = new long[6];
	/**
	 * Offset added to the cumulative page (5) mileage display; it comes from prefs or from a
	 * type-3 packet whose byte 0 is 8 or less.
	 */
	int startMileage=0;
	static final String[] tripTitles = {
			"\u041f\u043e\u0435\u0437\u0434\u043a\u0430",// Поездка
			"\u0421\u0431\u0440\u043e\u04411",// Сброс1
			"\u0421\u0431\u0440\u043e\u04412(\u0437\u0430\u043f\u0440\u0430\u0432\u043a\u0430)",// Сброс2(заправка)
			"\u041f\u0440\u043e\u0431\u043a\u0438",// Пробки
			"\u0412\u043d\u0435 \u043f\u0440\u043e\u0431\u043e\u043a",// Вне пробок
			"\u041d\u0430\u043a\u043e\u043f\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439",// Накопительный
	};
	static PageState[] pageStates = new PageState[tripTitles.length];
	/**
	 * Static, so it outlives one activity instance; the first index is the value slot and the
	 * second the page: slot 0 mileage, 1 speed, 2 time, 3 average consumption, 4 fuel total, 5
	 * cost, as processPacket writes them.
	 */
	static Gauge_trip gauges[][]=new Gauge_trip[tripTitles.length][6];
	ViewPager pager;
	TripPagerAdapter pagerAdapter;
	/**
	 * Static page index used to index every per-page array, so it must stay within 0..5.
	 */
	static int currentPage = 0;
	/**
	 * cycleIndex drives the three-way rotation in sendNextCommand; idleTicks and screenTimer count
	 * processPacket calls that found no new data; refreshInterval is 333 while data arrive and
	 * 2100 once idle.
	 */
	static int cycleIndex = 0;	
	static int idleTicks = 0;
	static int screenTimer = 0;
	static int refreshInterval = 333;
	PagerListener pageIndicator;
	
    
	final static Random random = new Random();
    static float costPerLiter=0, costPerCharge=0, costPerKm=0, costPerGas=0;
    private Handler handler2 = new Handler();
    
    /**
     * When true, onResume sends one task 678 broadcast with result 0 and clears the flag.
     */
    boolean pendingBroadcast = false;   
    
    /**
     * Copy of the flag20sec extra; when 1, the activity opens on page 0, posts delayedStart after
     * 19000 ms, and skips saving the page and the last screen type.
     */
    private int show20sec = 0;
    int noScreenFlag = 0;
    
    @Override
    public void onDestroy() {
    	
    	if (menuIcon != null)
    	{
    		// The overlay is attached through the window manager and not through the content view,
    		// so it is taken down by hand before the activity goes.
    		windowManager.removeView(menuIcon);
    	}
    	
        super.onDestroy();	
        hideHandler.removeCallbacks(hideRunnable);         //отключаем обработчик
        refreshHandler.removeCallbacks(refreshRunnable);
        // gauges is static; clearing every row drops this instance's gauge references, and
        // processPacket skips drawing while slot 0 of the page is null.
        for (int i=0; i<gauges.length; i++)
        {
            gauges[i][0] = null;
            gauges[i][1] = null;
            gauges[i][2] = null;
            gauges[i][3] = null;
            gauges[i][4] = null;
            gauges[i][5] = null;
        }  
        
        if(progressDialog!=null)
        {
        	progressDialog.dismiss();
        	progressDialog=null;
        }
        
        SharedPreferences prefs = getSharedPreferences("multiscreens", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
    	
    	// The page is remembered only for normal launches, not for the timed flag20sec start.
    	if (show20sec == 0) editor.putInt("fragment_number4", currentPage);
    	editor.commit(); 
    		    	
        // Counters survive restarts only through this write; loadState reads back exactly the same
        // keys.
        saveState();
        
        // Both receivers were registered in onCreate and are released last, after the page and
        // counters are saved.
        unregisterReceiver(receiver);
        unregisterReceiver(shutdownReceiver);
    }
    
    @Override
    public void onPause() {                                    //приостанавливаем приложение
        super.onPause();
        // Stops the refresh task while the activity is not in front; onResume posts it again.
        hideHandler.removeCallbacks(hideRunnable);         
        refreshHandler.removeCallbacks(refreshRunnable);
    }
    
    @Override
    public void onStop() {                                    //приостанавливаем приложение
        super.onStop();

        // Saving here too keeps the page even when the activity is stopped without being
        // destroyed.
        if (show20sec == 0)
        {
        	SharedPreferences prefs = getSharedPreferences("multiscreens", MODE_PRIVATE);
        	SharedPreferences.Editor editor = prefs.edit();
    	
        	editor.putInt("fragment_number4", currentPage);
        	editor.commit(); 
		}
        
    }

    @Override
    public void onResume() {                                   //возобновляем работу приложения
        super.onResume();
        
        // One-shot: the flag is cleared before sending so a later resume does not repeat the
        // broadcast.
        if (pendingBroadcast) {
            pendingBroadcast = false;
        
            Intent i = new Intent("com.miberix");   
	        i.putExtra("broadcast_task", 678);
	        i.putExtra("broadcast_result",0);
	        
	        sendBroadcast(i);
        }
        
        // Restarts the refresh task removed in onPause.
        refreshHandler.post(refreshRunnable);
        
        if (show20sec == 0)
        {
        	// screen_type 2 records this view as the last one opened, again only for normal
        	// launches.
        	SharedPreferences prefs = getSharedPreferences("last_open_screen", MODE_PRIVATE);
        	SharedPreferences.Editor editor = prefs.edit();
        	
        	editor.putInt("screen_type", 2);                   // запоминаем, какой вид был открыт последним
			editor.commit();
        }
    }
    
    public void onLongClick(View v)
    {
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	            menu.add(0,1,0,"\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"); //Настройки
		            menu.add(0,2,0,"\u0421\u0431\u0440\u043e\u0441"); //Сброс
	                menu.add(0,3,0,"\u0416\u0443\u0440\u043d\u0430\u043b\u044b"); //Журналы
	                // Disabled item that only separates the action entries from Back.
	                menu.add(0,4,0,"------").setEnabled(false);
	                menu.add(0,5,0,"\u041d\u0430\u0437\u0430\u0434");  //Назад
	                return super.onCreateOptionsMenu(menu);
	                }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
    	    switch (item.getItemId()) {
            case 1: 
            {
                // Starts the background settings read behind a progress dialog.
                readSettings();
        	    
            }
        	break;
        	
            case 2:  {
            	
                // The reset packet depends on the visible page; each page has its own build code,
                // and a page outside 0..5 sends nothing.
                if (currentPage == 0)
                sendBroadcastData(PacketBuilder.build(6)); // сброс поездки

                if (currentPage == 1)
                sendBroadcastData(PacketBuilder.build(4)); // сброс1

                if (currentPage == 2)
                sendBroadcastData(PacketBuilder.build(5)); // сброс2

                if (currentPage == 3)
                sendBroadcastData(PacketBuilder.build(7)); // сброс пробок

                if (currentPage == 4)
                sendBroadcastData(PacketBuilder.build(8)); // сброс вне пробок

                if (currentPage == 5)
                sendBroadcastData(PacketBuilder.build(3)); // сброс накопительного
            }
        	break;
            case 3:
            {
              	Intent hot = new Intent();
                //Класс по которому будет вызван интент
                hot.setClass(getApplicationContext(), Hot_trip_Activity_A.class);
                startActivity(hot);
      		
            }
        	break;
            case 5:
            {
        	    finish();
            }
        	break;
        	
            default:
	        break;
		    }
    	            // The superclass result is returned for every id, handled or not.
    	            return super.onOptionsItemSelected(item);
			        }
    
   @Override
   public void onOptionsMenuClosed(Menu menu) {
			super.onOptionsMenuClosed(menu);
			// On API level TIRAMISU and later the menu is invalidated once closed, so
			// onCreateOptionsMenu builds it again next time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			invalidateOptionsMenu();
    			}
			    }
    
    /**
     * Wraps a request packet into a broadcast on the "com.miberix" action with task code 100 and
     * the bytes as broadcast_result.
     */
    final void sendBroadcastData(byte[] l) {
    	
    	Intent i = new Intent("com.miberix");   
        i.putExtra("broadcast_task", 100);
        i.putExtra("broadcast_result",l);
        
        sendBroadcast(i);    
    }

    void loadState() {
    	SharedPreferences prefs = getSharedPreferences("save_trip_params", MODE_PRIVATE);  	
    	
    	// l_data_time0 is the marker: -1 means nothing was saved yet, so the arrays keep their
    	// zeros and the cost rates their current values.
    	if (prefs.getLong("l_data_time0",-1)!=-1) {
			for(int i=0;i<6;i++) durations[i] = prefs.getLong("l_data_time"+i, 0);
			
			for(int i=0;i<6;i++) mileages[i] = prefs.getLong("l_data_probeg"+i, 0);
			for(int i=0;i<6;i++) fuelUsed[i] = prefs.getLong("l_data_toplivo"+i, 0);
			for(int i=0;i<6;i++) gasUsed[i] = prefs.getLong("l_data_toplivo_g"+i, 0);	
			costPerLiter = prefs.getFloat("data_stoimosty_l", 0);
    	    costPerCharge = prefs.getFloat("data_stoimosty_ch", 0);
    	    costPerKm = prefs.getFloat("data_stoimosty_km", 0);
    	    costPerGas = prefs.getFloat("data_stoimosty_g", 0);
			startMileage = prefs.getInt("l_data_probeg_start", 0);
		}
    }
    
    void saveState() {
    	SharedPreferences prefs = getSharedPreferences("save_trip_params", MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	// Keys are the prefix plus page index 0..5 and must match loadState exactly.
    	for(int i=0;i<6;i++) editor.putLong("l_data_time"+i, durations[i]);
		
		for(int i=0;i<6;i++) editor.putLong("l_data_probeg"+i, mileages[i]);
		for(int i=0;i<6;i++) editor.putLong("l_data_toplivo"+i, fuelUsed[i]);
		for(int i=0;i<6;i++) editor.putLong("l_data_toplivo_g"+i, gasUsed[i]);
		
		editor.putFloat("data_stoimosty_l", costPerLiter);
    	editor.putFloat("data_stoimosty_ch", costPerCharge);
    	editor.putFloat("data_stoimosty_km", costPerKm);
    	editor.putFloat("data_stoimosty_g", costPerGas);
		editor.putInt("l_data_probeg_start", startMileage);
    	
    	// commit writes synchronously, so the values are stored before onDestroy goes on to
    	// unregister the receivers.
    	editor.commit();    	
    }
   
   /**
    * Paired with allowScreenOff; processPacket switches between them as data start and stop.
    */
   public void keepScreenOn() {
	    Window w = getWindow();
	    w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} 

   public void allowScreenOff() {
	    Window w = getWindow();
	    w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    
    WindowManager windowManager;
    WindowManager.LayoutParams overlayParams;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
    	super.onCreate(savedInstanceState);
    	
    	// Window features must be requested before setContentView, so button11 (0 hides the title)
    	// and button12 (0 goes fullscreen) are read first.
    	SharedPreferences prefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
    	
    	if (prefs.getInt("button11", 1) == 0) {requestWindowFeature(Window.FEATURE_NO_TITLE);}
		
    	if (prefs.getInt("button12", 1) == 0) {getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);}    
    	setContentView(R.layout.trip);
    	   	    						
    	// The idle counters are static and are zeroed here so a new instance does not inherit an
    	// old idle count.
    	handler = new Handler();
    	screenTimer = 0;
    	idleTicks = 0;
        pagerAdapter = new TripPagerAdapter(getSupportFragmentManager());
        
        Intent intent = getIntent();
        // Both extras default to 0 when the launching intent omits them.
        show20sec = intent.getIntExtra("flag20sec", 0); 
        noScreenFlag = intent.getIntExtra("flag_NO_NaEkrane1", 0);
        
        if (show20sec == 1) { // рассчитываем активность на 19sec
    		 // delayedStart is declared further down, but field initialisers run before onCreate,
    		 // so it is already set here.
    		 handler2.postDelayed(delayedStart, 19000);
    		}
    	
   	    progressDialog = new ProgressDialog(this);
   	   
    	pager = (ViewPager) findViewById(R.id.pager);
    	
        pager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        pageIndicator = indicator;
        indicator.setViewPager(pager);
        indicator.setSnap(true);
        
        LinearLayout main_layout = (LinearLayout) findViewById(R.id.LLCirclePageIndicator);
        
        
        
        // The bitmap is mutated before the tile mode is set so the repeat mode applies to this
        // drawable only, not to others loaded from the same resource.
        main_layout.setBackgroundResource(R.drawable.backrepeat_d);
	    Drawable background = main_layout.getBackground();
	    if (background != null && background instanceof BitmapDrawable)
	    {
	      BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
	      bitmapDrawable.mutate(); 
	      bitmapDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
	    }
	    
	    SharedPreferences prefs_f = getSharedPreferences("multiscreens", MODE_PRIVATE);
	    int w_wnum = prefs_f.getInt("fragment_number4", 0);
	    
	    // A timed launch always opens on the first page, whatever was saved.
	    if (show20sec == 1) {w_wnum = 0;}
	    
	    // Saved values outside 0..5 are ignored and currentPage keeps its static value.
	    if (w_wnum >= 0 && w_wnum <= 5)
    	{ 
			pageIndicator.setCurrentItem(w_wnum);
			currentPage = w_wnum;
		}
	    
   	    pageIndicator.setOnPageChangeListener(new PageChangeListener2(this));
        
        // Fresh page states on each creation replace any left by an earlier instance.
        for (int i = 0; i < pageStates.length; i++)
        {
            pageStates[i] = new PageState(i);
        }
        
        loadState();
        // The screen is kept on from the start; processPacket releases it after a long run without
        // data.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
      	receiver = new TripReceiver(this); 


        IntentFilter intentFilter = new IntentFilter("com.miberix");
        registerReceiver(receiver, intentFilter);            //регистрируем BroadcastReceiver
        
	    hideHandler = new Handler();
	    hideRunnable = new DelayedHideTask(this);
	    hideHandler.removeCallbacks(hideRunnable);
		
		// Nothing is posted yet; the refresh task first runs when onResume posts it.
		refreshHandler = new Handler();
		refreshRunnable = new RefreshTask2(this, refreshHandler);
		
		refreshHandler.removeCallbacks(refreshRunnable);
        
        menuButtonEnabled = 1;
    	
    	//Загрузка флага показа меню
        SharedPreferences sPrefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
        // Overrides the 1 set above; with the preference default of 0, ic_menu is used only when
        // button0 was saved as 1.
        menuButtonEnabled = sPrefs.getInt("button0", 0);
        
        final Handler touchHandler = new Handler();
        final Runnable runnable = new MenuToggleRunnable2(this);
        
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		menuIcon = new ImageView(this);

		if(menuButtonEnabled == 1) { menuIcon.setImageResource(R.drawable.ic_menu); }
        else { menuIcon.setImageResource(R.drawable.ic_menu_empty); }
		// Установка для кнопки меню цвета в соответствии с настройками
		SharedPreferences pref1 = getSharedPreferences("Setting_color", MODE_PRIVATE);
		            
		// LightingColorFilter with this colour as multiplier and 0 added tints the icon: each
		// channel of the image is scaled by the matching channel of the colour.
		int init_data_2 = pref1.getInt("color0", 0xff30f000);        //загружаем цвет кнопки меню из настроечных данных
		            
		ColorFilter filter_cl = new LightingColorFilter((init_data_2), 0);
		menuIcon.setColorFilter(filter_cl);
		
			// TYPE_APPLICATION ties the overlay to this activity's window, and FLAG_NOT_FOCUSABLE
			// leaves key input to the activity underneath.
			overlayParams = new WindowManager.LayoutParams(
			    WindowManager.LayoutParams.WRAP_CONTENT,
			    WindowManager.LayoutParams.WRAP_CONTENT,
			    WindowManager.LayoutParams.TYPE_APPLICATION,
			    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			    PixelFormat.TRANSLUCENT);
			
						// A button1 value of 1 (the default) puts the icon at bottom right and
						// anything else at top right; with right gravity, x is a 7-pixel offset
						// from the right edge.
						if (prefs.getInt("button1", 1) == 1)
			    		 {overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;}
			    	 else
		                 {overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;}
			
						overlayParams.x = (7); //Координаты X
						overlayParams.y = (0);  //Координаты Y
 
			windowManager.addView(menuIcon, overlayParams);
			
			// Touches on the icon are handled with a dedicated handler and the menu toggle
			// runnable created above.
			menuIcon.setOnTouchListener(new MenuTouchListener4(this, touchHandler, runnable));
			
			// The shutdown receiver is registered last and released in onDestroy with the data
			// receiver.
			IntentFilter shutdown_filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
	        registerReceiver(shutdownReceiver, shutdown_filter); 
	}
 	
		
 private Runnable delayedStart = new DelayedStartTask(this);

 Runnable updateTask = new UpdateTask2(this);
 
 /**
  * The dialog is shown on the UI thread with a 0..8 progress range, while SettingsReader runs on a
  * new thread.
  */
 void readSettings() // Получение настроек
 {	 
     progressDialog.setMessage("\u0421\u0447\u0438\u0442\u044b\u0432\u0430\u044e \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
     progressDialog.setMax(8);
     progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
     
     Drawable drawable = getResources().getDrawable( R.drawable.custom_progress_bar_horizontal );
     progressDialog.setProgressDrawable(drawable);
     
     if (null != progressDialog) {
 	    progressDialog.show();  
     }
     
     Thread th=new Thread(new SettingsReader(this));
     
         th.start();
         
	 }

 ProgressDialog progressDialog;
 Handler handler;

 /**
  * Each call advances cycleIndex before choosing: starting from 0, successive calls send builds 2,
  * 60, 1, 2, 60 and so on.
  */
 public void sendNextCommand() 
    {
        cycleIndex=cycleIndex+1; 
        
        if (cycleIndex % 3 == 0)
        {
            sendBroadcastData(PacketBuilder.build(1));	
        }
       else if (cycleIndex % 3 == 1) 
       {
    	   
           sendBroadcastData(PacketBuilder.build(2));
       }
       else 
       {
           sendBroadcastData(PacketBuilder.build(60));
       } 
    }
     
/**
 * Consumes the packet in MainActivity.receivedData when transferActive is set, or counts an idle
 * tick otherwise, and in both cases redraws the gauges of currentPage from the arrays.
 */
public void processPacket() 
    {
	    if (MainActivity.transferActive)  // данные есть
	    	{
	    	  idleTicks=0;
	    	  // The first data after an idle spell reset the timer, restore the fast interval and
	    	  // keep the screen on again.
	    	  if (screenTimer>0) {
	    		  screenTimer=0;refreshInterval=333; keepScreenOn(); 	    		  
	    	  }
	    	  
		         // Type 1 packet: six 12-byte groups from offset 3 hold duration, mileage and
		         // fuel, each 4 bytes little-endian, for pages 5, 0, 1, 3, 4, 2 in that order; gas
		         // follows as six 4-byte fields from offset 115 in the same page order. Example:
		         // bytes 16, 14, 0, 0 give 16 + 14*256 = 3600.
		         if (MainActivity.receivedData[2]==1)
		         {
		            durations[5] = MainActivity.receivedData[3] + MainActivity.receivedData[4]*256 + MainActivity.receivedData[5]*65536 +
		        	MainActivity.receivedData[6]*16777216;
		            durations[0] = MainActivity.receivedData[15] + MainActivity.receivedData[16]*256 + MainActivity.receivedData[17]*65536 +
		        	MainActivity.receivedData[18]*16777216;
		            durations[1] = MainActivity.receivedData[27] + MainActivity.receivedData[28]*256 + MainActivity.receivedData[29]*65536 +
		        	MainActivity.receivedData[30]*16777216;
		            durations[3] = MainActivity.receivedData[39] + MainActivity.receivedData[40]*256 + MainActivity.receivedData[41]*65536 +
		        	MainActivity.receivedData[42]*16777216;
		            durations[4] = MainActivity.receivedData[51] + MainActivity.receivedData[52]*256 + MainActivity.receivedData[53]*65536 +
		        	MainActivity.receivedData[54]*16777216;
		            durations[2] = MainActivity.receivedData[63] + MainActivity.receivedData[64]*256 + MainActivity.receivedData[65]*65536 +
		        	MainActivity.receivedData[66]*16777216;
		             
		            mileages[5] = MainActivity.receivedData[7] + MainActivity.receivedData[8]*256 + MainActivity.receivedData[9]*65536 +
		        	MainActivity.receivedData[10]*16777216;
		            mileages[0] = MainActivity.receivedData[19] + MainActivity.receivedData[20]*256 + MainActivity.receivedData[21]*65536 +
		        	MainActivity.receivedData[22]*16777216;
		            mileages[1] = MainActivity.receivedData[31] + MainActivity.receivedData[32]*256 + MainActivity.receivedData[33]*65536 +
		        	MainActivity.receivedData[34]*16777216;
		            mileages[3] = MainActivity.receivedData[43] + MainActivity.receivedData[44]*256 + MainActivity.receivedData[45]*65536 +
		        	MainActivity.receivedData[46]*16777216;
		            mileages[4] = MainActivity.receivedData[55] + MainActivity.receivedData[56]*256 + MainActivity.receivedData[57]*65536 +
		        	MainActivity.receivedData[58]*16777216;
		            mileages[2] = MainActivity.receivedData[67] + MainActivity.receivedData[68]*256 + MainActivity.receivedData[69]*65536 +
		        	MainActivity.receivedData[70]*16777216;
		            
		            fuelUsed[5] = MainActivity.receivedData[11] + MainActivity.receivedData[12]*256 + MainActivity.receivedData[13]*65536 +
		        	MainActivity.receivedData[14]*16777216;
		            fuelUsed[0] = MainActivity.receivedData[23] + MainActivity.receivedData[24]*256 + MainActivity.receivedData[25]*65536 +
		        	MainActivity.receivedData[26]*16777216;
		            fuelUsed[1] = MainActivity.receivedData[35] + MainActivity.receivedData[36]*256 + MainActivity.receivedData[37]*65536 +
		        	MainActivity.receivedData[38]*16777216;
		            fuelUsed[3] = MainActivity.receivedData[47] + MainActivity.receivedData[48]*256 + MainActivity.receivedData[49]*65536 +
		        	MainActivity.receivedData[50]*16777216;
		            fuelUsed[4] = MainActivity.receivedData[59] + MainActivity.receivedData[60]*256 + MainActivity.receivedData[61]*65536 +
		        	MainActivity.receivedData[62]*16777216;
		            fuelUsed[2] = MainActivity.receivedData[71] + MainActivity.receivedData[72]*256 + MainActivity.receivedData[73]*65536 +
		        	MainActivity.receivedData[74]*16777216;
				    
				    gasUsed[5] = MainActivity.receivedData[115] + MainActivity.receivedData[116]*256 + MainActivity.receivedData[117]*65536 +
				    		MainActivity.receivedData[118]*16777216;
				    gasUsed[0] = MainActivity.receivedData[119] + MainActivity.receivedData[120]*256 + MainActivity.receivedData[121]*65536 +
				    		MainActivity.receivedData[122]*16777216;
				    gasUsed[1] = MainActivity.receivedData[123] + MainActivity.receivedData[124]*256 + MainActivity.receivedData[125]*65536 +
				    		MainActivity.receivedData[126]*16777216;
				    gasUsed[3] = MainActivity.receivedData[127] + MainActivity.receivedData[128]*256 + MainActivity.receivedData[129]*65536 +
				    		MainActivity.receivedData[130]*16777216;
				    gasUsed[4] = MainActivity.receivedData[131] + MainActivity.receivedData[132]*256 + MainActivity.receivedData[133]*65536 +
				    		MainActivity.receivedData[134]*16777216;
				    gasUsed[2] = MainActivity.receivedData[135] + MainActivity.receivedData[136]*256 + MainActivity.receivedData[137]*65536 +
				    		MainActivity.receivedData[138]*16777216;
				    
		         }
		       
		         // Type 3 packet: when byte 0 is above 8 it carries four two-byte little-endian
		         // rates, three of them in tenths (bytes 44, 1 give 300, stored as 30.0) and
		         // costPerCharge as is; otherwise bytes 3..6 carry startMileage.
		         if (MainActivity.receivedData[2]==3) // cost data
		         { 
		    	    if (MainActivity.receivedData[0]>8) {
		    	    
		    		costPerLiter = MainActivity.receivedData[3] + MainActivity.receivedData[4]*256;
		    		costPerLiter /= 10;
		    		costPerCharge = MainActivity.receivedData[5] + MainActivity.receivedData[6]*256;
		    		
		    		costPerKm = MainActivity.receivedData[7] + MainActivity.receivedData[8]*256;
		    		costPerKm /= 10;
		    		
		    		costPerGas = MainActivity.receivedData[9] + MainActivity.receivedData[10]*256;
		    		costPerGas /= 10;
		    		
		    	     }
		    	    else 
		    	    	{
		    	    	 
		    	    	 startMileage = MainActivity.receivedData[3] + MainActivity.receivedData[4]*256 + 
		    	    			 		MainActivity.receivedData[5]*65536 + MainActivity.receivedData[6]*16777216;
		    	    	  
		    	    	}	
		         }	
		        
		         // Marks the packet consumed, so the next call without new data takes the idle
		         // branch.
		         MainActivity.transferActive=false;
		    	}
	    
	      else
	       	{ 
	    	  // With no data the interval slows to 2100; screenTimer climbs by one per call up to
	    	  // 540, the call that finds 540 lets the screen turn off, and from then on it stays
	    	  // at 541 so allowScreenOff runs only once.
	    	  refreshInterval = 2100;
	    	   idleTicks=idleTicks+1;	
	    	   
	    	   
	    	   	if (screenTimer<540) {  screenTimer++;}
	    	   	else if (screenTimer==540) {screenTimer=541; allowScreenOff();}
	    	   	else if (screenTimer>540) {screenTimer=541;}
	    	   
	    	   	   
	    	   
	        }
	    
        
        // Integer division by 100 drops the low two digits before the float steps: fuelUsed 12345
        // gives 123, then 1230, then 12.3.
        float l_used=fuelUsed[currentPage]/100;
        l_used*=10;
        l_used/=100;
        
        float gas_used=gasUsed[currentPage]/100;
        gas_used*=10;
        gas_used/=100;
        
        // Seconds to hours and minutes: 3725 gives "01:02"; hours are padded to two digits but not
        // capped.
        String time_bytes = String.format("%02d", durations[currentPage] / 3600) + ":" +
        		String.format("%02d", durations[currentPage] % 3600 / 60);
        
        int speed=0;
        // Skipped at zero duration to avoid dividing by zero; long arithmetic, e.g. mileage 50000
        // over 3600 gives 1800000, 180000, then 50.
        if (durations[currentPage]!=0) {
        	speed = (int) (36*mileages[currentPage]/10/durations[currentPage]);}
        
        float avg_consumption=0f;
        // Zero mileage leaves 0; fuel 800 plus gas 0 over mileage 10000 gives 800000/10000 = 80 in
        // long arithmetic, then 8.0, capped at 240.
        if (mileages[currentPage]!=0) {
        	avg_consumption = (1000 * fuelUsed[currentPage] + 1000*gasUsed[currentPage]) / mileages[currentPage] / 10f;
        
        if (avg_consumption>240) {avg_consumption=240;}
        }
        
        //Updating values for gauges in dashboard
        float money_0 = costPerLiter * fuelUsed[currentPage] / 1000f + costPerCharge * durations[currentPage] / 3600f + costPerKm * mileages[currentPage] / 1000f;
        // money_0 above adds fuel at costPerLiter per 1000 units, time at costPerCharge per 3600
        // seconds and distance at costPerKm per 1000 units; gas is priced like fuel at costPerGas.
        float money_3 = costPerGas * gasUsed[currentPage] / 1000f; 
        
        // Only slot 0 is checked; while it is null for the page, nothing is drawn.
        if (gauges[0][currentPage]!=null) 
	    {  
        	if (currentPage==5) {
        		
        		// The cumulative page adds startMileage; below 10000000 combined it shows one
        		// decimal (123456 gives 1234, 12340, 123.4, plus startMileage), above that whole
        		// units from mileage/1000.
        		if (mileages[currentPage]+startMileage*1000<10000000) {
        			float mil_to_show = mileages[currentPage] / 100 * 10 / 100f + (float)startMileage;
        			gauges[0][currentPage].setMyValue(String.valueOf(mil_to_show));}
		            else
		            {    
		    	       float mil_to_show =(float) (mileages[currentPage] / 1000) + (float)startMileage;
		               gauges[0][currentPage].setMyValue(String.valueOf((int)mil_to_show));
		            }    
        	}
        	else
        	{
        	// Other pages round the same way without the offset and switch to whole units at
        	// 10000000.
        	if (mileages[currentPage]<10000000) {
        		float mil_to_show = mileages[currentPage] / 100 * 10 / 100f;
        	    gauges[0][currentPage].setMyValue(String.valueOf(mil_to_show));}
	            else
	            {    
            	   float mil_to_show = mileages[currentPage] / 1000;
                   gauges[0][currentPage].setMyValue(String.valueOf((int)mil_to_show));
	            }
        	}
        	
            // Truncated, not rounded, to one decimal: 12.37 becomes 123, then 12.3; totals above
            // 9999.9 are shown as integers.
            float l_total=(int) ((l_used+gas_used)*10f) / 10f;
            
            if (l_total>9999.9) {gauges[4][currentPage].setMyValue(String.valueOf((int)l_total));}
            else
            {
            gauges[4][currentPage].setMyValue(String.valueOf(l_total));
            }
            
            gauges[1][currentPage].setMyValue(String.valueOf(speed));
            gauges[2][currentPage].setMyValue(String.valueOf(time_bytes));
            gauges[3][currentPage].setMyValue(String.valueOf(avg_consumption));
            
            // Same truncation and 9999.9 switch as the fuel total.
            float money_total=(int) ((money_0+money_3)*10f) / 10f;
            if (money_total>9999.9) {gauges[5][currentPage].setMyValue(String.valueOf((int)money_total));}
            else
            {
            gauges[5][currentPage].setMyValue(String.valueOf(money_total));
            }
	    }
    }

}
