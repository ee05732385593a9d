/*
 * Shows a pager of pages with six value gauges each, fed by live data in
 * MainActivity.receivedData, and lets the user choose which parameter each gauge shows. The static
 * gaugeGrid[slot][page] and paramIds[page*6+slot] hold the layout, so slot 4 on page 2 reads
 * paramIds[16]; saveParams and loadParams persist paramIds. refreshDisplay is the per-tick step:
 * when MainActivity.transferActive is set it redraws the current page and clears the flag, and
 * otherwise it counts idle ticks to dash the values and finally let the screen sleep. A long press
 * opens ParametrListActivity with request code 1, and onActivityResult writes the reply into
 * paramIds.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class Params_multiscreen  extends FragmentActivity {
	/**
	 * Six gauge slots by five pages. refreshDisplay and onActivityResult test entries for null
	 * before use, and onDestroy clears every entry.
	 */
	static Gauge_trip[][] gaugeGrid=new Gauge_trip[6][5];
	/**
	 * One SensorParameter per long name, created in onCreate with its own index, so parameters[id]
	 * is looked up by the ids stored in paramIds.
	 */
	static SensorParameter[] parameters = new SensorParameter[SensorParameter.longNames.length];
	/**
	 * 30 entries = 6 slots × 5 pages; the index is page*6 + slot.
	 */
	static int[] paramIds = new int[30];
/**
 * Current page. It is restored from the "multiscreens" preferences in onCreate and saved back in
 * onStop and onDestroy.
 */
static int fragmentIndex=0;
	ViewPager pager;
static int auxCounter=0;
/**
 * Idle ticks since the last data; held at 5 once the values have been dashed.
 */
static int inactivityCounter=0;
/**
 * Idle ticks toward allowing screen sleep. It counts up to 540, then stays at 541 after the
 * keep-on flag has been cleared once.
 */
static int dimTicks=0;
/**
 * refreshDisplay sets this to 333 while data flows and to 2100 while idle.
 */
static int refreshIntervalMs = 333;

/**
 * Static, so the mirrored state chosen from menu item 7 survives a recreate and onCreate can
 * reapply it.
 */
static int flipped=0;
static int screenState=0;

/**
 * Sends broadcast_task 100 carrying the raw bytes. taskReceiver listens on the same
 * "com.miberix" action, so this activity receives the broadcast as well.
 */
private void sendBroadcastPayload(byte[] buffer)
	{
	Intent message = new Intent("com.miberix");
	message.putExtra("broadcast_task", 100);
	message.putExtra("broadcast_result", buffer);
	sendBroadcast(message);	
	}

/**
 * Writes all 30 slots under svod_paramsave0..29 and commits synchronously. loadParams relies on
 * key 0 being present.
 */
void saveParams()
	{
	SharedPreferences pref = getPreferences(0);
	SharedPreferences.Editor editor = pref.edit();
	for (int j = 0; j < paramIds.length; j++)
		{
		editor.putInt("svod_paramsave"+ j, paramIds[j]);  
		}
	editor.commit();		
	}

/**
 * Returns true when the status bit tied to this id is set. For id 8, either bit 0 or bit 1 of byte
 * 7 counts, and ids with no test always return false. refreshDisplay paints values for which this
 * returns true in red.
 */
boolean isParamAvailable(int paramId)
	{
	boolean paramValid = false;
	if (paramId == 0 && ((MainActivity.receivedData[7] >> 2) & 0x01) == 1)
		paramValid = true;
	if (paramId == 1 && ((MainActivity.receivedData[7] >> 3) & 0x01) == 1)
		paramValid = true;
	if (paramId == 5 && ((MainActivity.receivedData[7] >> 4) & 0x01) == 1)
		paramValid = true;
	if (paramId == 8 && ((MainActivity.receivedData[7] >> 0) & 0x01) == 1)
		paramValid = true;
	if (paramId == 8 && ((MainActivity.receivedData[7] >> 1) & 0x01) == 1)
		paramValid = true;
	
	if (paramId == 9 && ((MainActivity.receivedData[8] >> 3) & 0x01) == 1)
		paramValid = true;
	if (paramId == 27 && ((MainActivity.receivedData[9] >> 2) & 0x01) == 1)
		paramValid = true;
	if (paramId == 29 && ((MainActivity.receivedData[9] >> 3) & 0x01) == 1)
		paramValid = true;
		
	if (paramId == 39 && ((MainActivity.receivedData[10] >> 7) & 0x01) == 1)	
		paramValid = true;
	return paramValid;
	}

/**
 * Key svod_paramsave0 with a -1 default acts as the "ever saved" marker. If it is missing, nothing
 * changes and false is returned so that onCreate installs defaults; once the marker is found, any
 * slot key that is missing reads as 0.
 */
boolean loadParams()
	{
	boolean paramsRead = false;
	SharedPreferences pref = getPreferences(0);
	int b = pref.getInt("svod_paramsave"+ 0, -1);  
	if (b != -1)
		{
		for (int i = 0; i < paramIds.length; i++)
			{
			paramIds[i] = pref.getInt("svod_paramsave"+ i, 0);  
			}
		paramsRead = true;
		}
	return paramsRead;
	}

public void keepScreenOn()
	{
	Params_multiscreen.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

public void allowScreenSleep()
	{
	Params_multiscreen.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

public void requestStatus() 
	{
	// Sends the packet PacketBuilder builds for code 10 through the shared broadcast.
	sendBroadcastPayload(PacketBuilder.build(10));
	}

public void refreshDisplay()
	{
	int j;
	
	// A fresh frame from MainActivity; any data resets the idle counter.
	if((MainActivity.transferActive == true)) {
		inactivityCounter = 0;
		// Runs only after idling, so the fast interval and the keep-on flag are restored once
		// rather than on every tick.
		if (dimTicks > 0)
			{
			dimTicks = 0;
			refreshIntervalMs = 333;
			keepScreenOn();
			}
		// Gauges and icons update only when byte 2 equals 1. transferActive is cleared for every
		// frame, so a frame with any other byte 2 is consumed as well.
		MainActivity.transferActive = false;
		if (MainActivity.receivedData[2] == 1)
			{
			

			// Bit 7 of byte 3; when it is not 1, most of the values drawn below are then
			// overwritten with "---".
			int pid1 = (MainActivity.receivedData[3] >> 7) & 0x01;
			

			// If the page's first gauge has not been created, the whole page is skipped.
			if (gaugeGrid[0][fragmentIndex] != null) {
			for (j = 0; j < gaugeGrid.length; j++)
				{
				// Slot j of the current page; for example, page 1 slot 2 gives paramIds[8].
				int x = (fragmentIndex * 6) + j;
				// A slot set to id 3 shows parameter 3 when byte 11 exceeds 5, and otherwise shows
				// parameter 4 with its own name and unit.
				if (paramIds[x] == 3)
					{
					if (MainActivity.receivedData[9 + 2] > 5)
						{					
						gaugeGrid[j][fragmentIndex].setTexts(parameters[3].shortName, parameters[paramIds[x]].unit);				
						gaugeGrid[j][fragmentIndex].setMyValue(parameters[paramIds[x]].formatValue(x));
						}
					else
						{
						gaugeGrid[j][fragmentIndex].setTexts(parameters[4].shortName, parameters[4].unit);				
						gaugeGrid[j][fragmentIndex].setMyValue(parameters[4].formatValue(x));
						}
					}
				else
					{
					
					// flagged parameters are shown in red
					if(isParamAvailable(paramIds[x])==true){
					gaugeGrid[j][fragmentIndex].setValueColor(parameters[paramIds[x]].formatValue(x), 0xFFFE0000);
					}
					else {
					gaugeGrid[j][fragmentIndex].setMyValue(parameters[paramIds[x]].formatValue(x));
					}
					}
				// Overwrites the value just set: ids up to 32 other than 6 and 8 are dashed, and
				// so is 39. Ids 6, 8, 33..38 and those above 39 keep their value.
				if (pid1 != 1)
					{
					if (paramIds[x] != 6
							&& paramIds[x] != 8
							&& paramIds[x] <= 32)
						
						gaugeGrid[j][fragmentIndex].setMyValue("---");
					
					
					if (paramIds[x] ==39)
						gaugeGrid[j][fragmentIndex].setMyValue("---");						
							
				
							
					}
				}
			}

			// Flag bits from bytes 4 and 5 that drive the icon and the three-way label below.
			int Ab = (MainActivity.receivedData[4] >> 1 & 0x01);
			int Bb = (MainActivity.receivedData[4] >> 2 & 0x01);
			int Cb = (MainActivity.receivedData[5] >> 0 & 0x01);
			int CEb = (MainActivity.receivedData[4] >> 4 & 0x01);
			

			ImageView img = (ImageView) findViewById(R.id.icon_ce);
			TextView txt = (TextView) findViewById(R.id.textView1);

			if (CEb == 1)
				{
				img.setVisibility(View.VISIBLE);
				}
			else
				{
				img.setVisibility(View.INVISIBLE);
				}
			// The label shows only when Ab is set. Bb=0 with Cb=0 gives the first text, Bb=1 with
			// Cb=0 the second, and any case with Cb=1 the third.
			if (Ab == 1)
				{
				txt.setVisibility(View.VISIBLE);
				if (Bb == 0 && Cb == 0)
					{
					txt.setText("Бен      ");
					}
				else
					{
					if (Bb == 1 && Cb == 0)
						{
						txt.setText("ГАЗ      ");
						}
					else
						{
						txt.setText("Б+Г      ");
						}
					}
				}
			else
				{
				txt.setVisibility(View.INVISIBLE);
				}
			

			
			
			// Compares the whole byte, so only a value of exactly 1 shows the icon.
			int HodV = (MainActivity.receivedData[68]);
			ImageView img2= (ImageView) findViewById(R.id.icon_hod);
			if (HodV == 1)
			{
				img2.setVisibility(View.VISIBLE);
			}
			else
			{
				img2.setVisibility(View.INVISIBLE);
			}

			
			// Marks the frame consumed, so the next tick waits for new data instead of redrawing
			// this one.
			MainActivity.transferActive = false;
			}
		}
	else
		{
		
		
		// No new data: slow the interval down and count idle ticks.
		refreshIntervalMs = 2100;
		// The post-increment compares the old value, so dashing starts on the sixth idle tick in a
		// row (old value 5), and the counter is then held at 5.
		if (inactivityCounter++ > 4)
			{
			inactivityCounter = 5;
			if (gaugeGrid[0][fragmentIndex] != null) {
			for (j = 0; j < gaugeGrid.length; j++)
				{
				gaugeGrid[j][fragmentIndex].setMyValue("---");
				}
			}
			}
		// after a long time without data the screen may turn off
		if (dimTicks < 540)
			dimTicks = dimTicks + 1;
		else
			{
			// Runs once: 540 becomes 541 and the keep-on flag is dropped. Later ticks keep the
			// value at 541, so this branch is not entered again until data resets dimTicks.
			if (dimTicks == 540)
				{
				dimTicks = 541;
				allowScreenSleep();
				}
			else
				{
				if (dimTicks > 540)
					{
					dimTicks = 541;
					}
				}
			}
		}
	}



Runnable refreshTask = null;
Runnable pollTask = null;
 Handler uiHandler;
 Handler pollHandler;

/**
 * When set, onResume sends a single broadcast_task 678 and clears the flag.
 */
boolean broadcastPending = false;

int pageState = 0;

@Override
public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
{
	// Only request code 1, the gauge picker opened by onLongClick, is handled.
	switch(requestCode) 
	{
	case 1:
		  	  if (resultCode == RESULT_OK)
	 	  		{ 
		  		
		  		// The picker returns the chosen id and the slot it was opened for. The slot is
		  		// combined with the page current at return time, so slot 2 on page 3 writes
		  		// paramIds[20].
		  		int selectedId = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
		  		int numberIndicator=data.getExtras().getInt("number_indicator_out");
		  		int x=numberIndicator+fragmentIndex*6;
		  		
 				paramIds[x] = selectedId;
 				saveParams();
 					// Only the label changes here; refreshDisplay fills in the value.
 					if (gaugeGrid[numberIndicator][fragmentIndex] != null) {
 					gaugeGrid[numberIndicator][fragmentIndex].setTexts(parameters[paramIds[x]].shortName, parameters[paramIds[x]].unit);
 					}
 				
	 	  		} 
            break;
	}
}




/**
 * Registered in onCreate for ACTION_SHUTDOWN and unregistered in onDestroy.
 */
private BroadcastReceiver shutdownReceiver = new ShutdownReceiver6(this);

final Handler uiHandler5 = new Handler();
final Runnable resetFlagTask = new ResetFlagTask(this);
  
@Override
 protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
  	     // The title bar is removed only when button11 is stored as 0. requestWindowFeature has to
  	     // run before setContentView.
  	     SharedPreferences pref_BB = getSharedPreferences("Menu_button_visible", 0);
     	 int button11 = pref_BB.getInt("button11", 1);
     	 if (button11==0) requestWindowFeature(Window.FEATURE_NO_TITLE);
         
         
         setContentView(R.layout.pribory);
         
         pagerAdapter=new PageAdapter(getSupportFragmentManager());
         pager=(ViewPager)findViewById(R.id.pager);
         pager.setAdapter(pagerAdapter);
         
         CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
         
         pageIndicator=indicator;
         
         indicator.setViewPager(pager);
         indicator.setSnap(true);
          
        dimTicks=0;
 		inactivityCounter=0;
		
        LinearLayout LLCirclePageIndicator=(LinearLayout)findViewById(R.id.LLCirclePageIndicator);
		// The drawable is mutated first so that the repeat mode changes only this instance, not
		// other drawables loaded from the same resource.
		LLCirclePageIndicator.setBackgroundResource((R.drawable.backrepeat_d));
		Drawable background = LLCirclePageIndicator.getBackground();
		if ((background != null) && (background instanceof BitmapDrawable)){
		    ((BitmapDrawable)background).mutate();
		    ((BitmapDrawable) background).setTileModeXY(
		                Shader.TileMode.REPEAT,
		                Shader.TileMode.REPEAT);
		}
		
		
		SharedPreferences pref_type = getSharedPreferences("multiscreens",0);
		int sp_first_number=pref_type.getInt("fragment_number0",0);
		
		// A stored page outside 0..7 is ignored, leaving the pager on its start page and
		// fragmentIndex at its current value.
		if ((sp_first_number>=0)&&(sp_first_number<=7)){
		
			pageIndicator.setCurrentItem(sp_first_number);
			fragmentIndex=sp_first_number;
		}
		// PageChangeListener3 receives page changes.
		pageIndicator.setOnPageChangeListener(new PageChangeListener3(this));		
		
		
		
		
		
		// Rebuilt on every create, replacing the entries of the shared static array.
		for (int i = 0; i < parameters.length; i++){

			parameters[i] = new SensorParameter(i);
		}

		// default parameters for the pages when nothing is saved yet
		if(loadParams()==false) 
		{
		 // Default layout: the first four pages get fixed ids and every slot from 24 on gets id 0.
		 // The defaults are saved at once so the next start loads them.
		 if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")) {

			paramIds[0] = 0;
			paramIds[1] = 1;
			paramIds[2] = 8;
			paramIds[3] = 31;
			paramIds[4] = 5;
			paramIds[5] = 7;
			paramIds[6] = 10;
			paramIds[7] = 11;
			paramIds[8] = 3;
			paramIds[9] = 12;
			paramIds[10] = 9;
			paramIds[11] = 6;
			paramIds[12] = 14;
			paramIds[13] = 15;
			paramIds[14] = 16;
			paramIds[15] = 13;
			paramIds[16] = 19;
			paramIds[17] = 2;
			paramIds[18] = 31;
			paramIds[19] = 32;
			paramIds[20] = 33;
			paramIds[21] = 34;
			paramIds[22] = 35;
			paramIds[23] = 36;
			
		 for (int j = 24; j < paramIds.length; j++) {
				paramIds[j] = 0;
			}
		 }
		 else {
			
				paramIds[0] = 0;
				paramIds[1] = 1;
				paramIds[2] = 8;
				paramIds[3] = 9;
				paramIds[4] = 5;
				paramIds[5] = 7;
				paramIds[6] = 35;
				paramIds[7] = 36;
				paramIds[8] = 37;
				paramIds[9] = 34;
				paramIds[10] = 36;
				paramIds[11] = 8;
				paramIds[12] = 3;
				paramIds[13] = 2;
				paramIds[14] = 1;
				paramIds[15] = 0;
				paramIds[16] = 8;
				paramIds[17] = 9;
			for (int j = 18; j < paramIds.length; j++) {
				paramIds[j] = 0;
			}
		 }
			saveParams();

		}

        // Keeps the screen on while this activity shows; refreshDisplay clears the flag after long
        // idling.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        uiHandler = new Handler();
        refreshTask = new RefreshTask3(this);
        // Clears any earlier posting of the new task objects. pollTask is posted in onResume.
        uiHandler.removeCallbacks(refreshTask);
        pollHandler = new Handler();
        pollTask = new PeriodicUpdater(this,pollHandler);
        pollHandler.removeCallbacks(pollTask);
        
        menuButtonState = 1;
        SharedPreferences pref1 = getSharedPreferences("Menu_button_visible", 0); 
		// button0 == 1 shows the normal menu icon and any other value the empty one. This
		// overwrites the earlier assignment of 1.
		menuButtonState=pref1.getInt("button0",0);
       
        final Handler handler = new Handler();
        final MenuButtonToggler3 menuLongPress = new MenuButtonToggler3(this);
        windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        menuIcon = new ImageView(this);
        
        if (menuButtonState==1) menuIcon.setImageResource(R.drawable.ic_menu);
        else menuIcon.setImageResource(R.drawable.ic_menu_empty);
        
        SharedPreferences  shP = getSharedPreferences("Setting_color", 0);
	    int colorSharedPref=shP.getInt("color0", 0xFF30F000);
    	// Multiplying by the stored colour with nothing added tints the icon; the default is
    	// 0xFF30F000 when no colour is stored.
    	LightingColorFilter filter = new LightingColorFilter(colorSharedPref,0x000000);
    	menuIcon.setColorFilter(filter);

        // The icon is a separate window over the activity, and FLAG_NOT_FOCUSABLE leaves key input
        // with the activity. onDestroy removes it from windowManager.
        menuLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        
        SharedPreferences  pref = getSharedPreferences("Menu_button_visible", 0);    
		int button1 = pref.getInt("button1", 1);
		// button1 defaults to 1, which places the icon bottom-right; any other value places it
		// top-right, 7 from the right edge.
		if (button1==1){
		menuLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		} 
		else{
		   menuLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;	
		}
		menuLayoutParams.x = 7;
        menuLayoutParams.y = 0;
        windowManager.addView(menuIcon, menuLayoutParams);

        // Touches go to MenuTouchListener7, together with the handler and menuLongPress.
        menuIcon.setOnTouchListener(new MenuTouchListener7(this,handler, menuLongPress));

        IntentFilter filter1 = new IntentFilter(Intent.ACTION_SHUTDOWN);


        registerReceiver(shutdownReceiver, filter1);		
        
        
		// Receives the "com.miberix" action, the same one that sendBroadcastPayload and
		// onResume send.
		registerReceiver(taskReceiver, new IntentFilter("com.miberix"));
 
		
		
		screenState = 0;
		
		// Reapplies the mirrored state from menu item 7, because a newly created pager starts
		// unrotated.
		if (flipped == 0){
			pager.setRotationY(0);
		}
		else {
			pager.setRotationY(180);
		}
		
		
 }

private BroadcastReceiver taskReceiver = new TripBroadcastReceiver(this);
 

int menuButtonState; 
WindowManager windowManager;
WindowManager.LayoutParams menuLayoutParams;
ImageView menuIcon;

PageAdapter pagerAdapter;

PagerListener pageIndicator;



@Override
    public void onResume() {
            super.onResume();
            
            if (broadcastPending) 
            {
            	broadcastPending = false;
            	Intent i = new Intent("com.miberix");
                i.putExtra("broadcast_task", 678);
                i.putExtra("broadcast_result", 0);
                sendBroadcast(i);
             }
            
            // Polling starts each time the activity resumes and stops in onPause.
            pollHandler.post(pollTask);
            
    		// Records this screen as type 1 in last_open_screen.
    		SharedPreferences preferences8 = getSharedPreferences("last_open_screen",0);
    		SharedPreferences.Editor editor8 = preferences8.edit();
    		editor8.putInt("screen_type", 1);
    		editor8.commit();
    }
    @Override
    public void onPause() {
            super.onPause();
            // Both callbacks are removed so that no tick touches the views while paused.
            uiHandler.removeCallbacks(refreshTask);
            pollHandler.removeCallbacks(pollTask);
    }
    @Override
    public void onStop() {
            super.onStop();
            
    		// Saves the page so onCreate can reopen it; multiscreen_type 0 identifies this screen.
    		SharedPreferences preferences8 = getSharedPreferences("multiscreens",0);
    		SharedPreferences.Editor editor8 = preferences8.edit();
    		editor8.putInt("multiscreen_type", 0); 
    		editor8.putInt("fragment_number"+0, fragmentIndex);
    		editor8.commit();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	return super.onKeyDown(keyCode, event);
    }

    public void onLongClick(View v)
    {
    	int numberIndicator = 0;
    	SharedPreferences  pref2 = getSharedPreferences("Log_data_params", 0);    
		int value2block = pref2.getInt("disable_change_params", -1); 
		// Changing gauges is blocked only when disable_change_params is exactly 1. A missing key
		// reads as -1 and allows changes.
		if (value2block != 1)
		{
			int id = v.getId();
			// The pressed view picks the slot; any other view, including the first gauge, leaves
			// slot 0.
			if (id == R.id.Gauge_trip02) numberIndicator = 1;
			else if (id == R.id.Gauge_trip03) numberIndicator = 2;
			else if (id == R.id.Gauge_trip04) numberIndicator = 3;
			else if (id == R.id.Gauge_trip05) numberIndicator = 4;
			else if (id == R.id.Gauge_trip06) numberIndicator = 5;

			Intent intent = new Intent(this, ParametrListActivity.class);
			intent.putExtra("number_indicator_in", numberIndicator);
			int x = numberIndicator + fragmentIndex * 6;
			// Passes the slot's current id so the picker can preselect it.
			intent.putExtra("tip_indicator_in", paramIds[x]);
			intent.putExtra("window_header", "Выбор параметра");
			intent.putExtra("list_to_adapter", SensorParameter.longNames);
			startActivityForResult(intent, 1);
		}
    }

@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        {
        	SharedPreferences  pref2 = getSharedPreferences("Log_data_params", 0);    
			int value2block = pref2.getInt("disable_change_params", -1); 
			// Group 100 holds item 9 and group 200 holds item 10. Exactly one group is visible,
			// matching the stored lock state.
			if (value2block==1) {
        	menu.setGroupVisible(100, false);
        	menu.setGroupVisible(200, true);
			}
			else {
				 menu.setGroupVisible(100, true);
				 menu.setGroupVisible(200, false);
			}
        }
        return super.onPrepareOptionsMenu(menu);
	}


@Override
public void onDestroy() {

    // The overlay icon was added directly to windowManager in onCreate, so it has to be removed
    // here explicitly.
    if(menuIcon != null) {
        windowManager.removeView(menuIcon);
    }
	super.onDestroy();
        
        
        uiHandler.removeCallbacks(refreshTask);
    	pollHandler.removeCallbacks(pollTask);
    	
	// Clears every slot on all five pages, so the static grid keeps no views from this activity
	// after it is gone.
	for(int i = 0; i < gaugeGrid.length; i++)
		{
        gaugeGrid[i][0] = null;
        gaugeGrid[i][1] = null;
        gaugeGrid[i][2] = null;
        gaugeGrid[i][3] = null;
    	gaugeGrid[i][4] = null;
    	}

	SharedPreferences preferences8 = getSharedPreferences("multiscreens",0);
	SharedPreferences.Editor editor8 = preferences8.edit();
	editor8.putInt("multiscreen_type", 0); 
	editor8.putInt("fragment_number0", fragmentIndex); 
	editor8.commit();
	
	// Unregisters both receivers that were registered in onCreate.
	unregisterReceiver(shutdownReceiver);
    unregisterReceiver(taskReceiver);
	        
}



@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Items 1 to 5 switch screens, items 6 to 8 open tools or toggle mirroring, and items 9 and 10
    // form the lock toggle that onPrepareOptionsMenu shows.
    menu.add(Menu.NONE,1 , Menu.NONE, "Цифры");
    menu.add(Menu.NONE,2  , Menu.NONE, "Приборы");
	menu.add(Menu.NONE,3 , Menu.NONE, "Графики");
	menu.add(Menu.NONE,4   , Menu.NONE, "Пользоват.");
    
    menu.add(Menu.NONE,5 , Menu.NONE, "Пользоват.2");
    
    menu.add(1, 6, 1, "Горячие");
	menu.add(1, 7, 1, "HUD Вкл/Выкл");
	menu.add(1, 8, 1, "Цветовая схема");
	
	menu.add(100, 9, 5, "Настройка разрешена");
	menu.add(200, 10, 6, "Настройка блокирована");
    
    return super.onCreateOptionsMenu(menu);
}

@Override
public void onOptionsMenuClosed(Menu menu) {
    super.onOptionsMenuClosed(menu);
    // From API 33 on, the menu is invalidated on close so that onPrepareOptionsMenu runs again and
    // shows the lock item matching the current setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         invalidateOptionsMenu();
    }
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch(item.getItemId()) {
	
			// Item 10 is shown while locked and unlocks by storing 0; item 9 below locks by
			// storing 1.
			case 10:
			{
			Toast.makeText(getApplicationContext(), "Настройка параметров разрешена", Toast.LENGTH_LONG).show();
			SharedPreferences  pref2 = getSharedPreferences("Log_data_params", 0);    
	    	SharedPreferences.Editor editor2 = pref2.edit();
	    	editor2.putInt("disable_change_params", 0); 
			editor2.commit();
			
			
			}
			break;
			case 9:
			{
			Toast.makeText(getApplicationContext(), "Настройка параметров блокирована", Toast.LENGTH_LONG).show();
			SharedPreferences  pref2 = getSharedPreferences("Log_data_params", 0);    
	    	SharedPreferences.Editor editor2 = pref2.edit();
	    	editor2.putInt("disable_change_params", 1); 
			editor2.commit();
			}
			break;

			
			
		
		// Screen switches start the other activity with FLAG_ACTIVITY_CLEAR_TOP and finish this
		// one, so onStop and onDestroy save the current page.
		case 2:
			Intent i = new Intent();
			i.setClass(getApplicationContext(), Gauge_multiscreen.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		case 3:
			Intent i1 = new Intent();
			i1.setClass(getApplicationContext(), Graf_multiscreen.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i1);
			finish();
			break;
		case 4:
		{	
			// Needs API 14 or newer; older versions only get a toast.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Toast.makeText(getApplicationContext(), "Не поддерживается в данной версии Андроид ",
				        Toast.LENGTH_SHORT).show();
				}
				else
				{

			

						Intent i2 = new Intent();
						i2.setClass(getApplicationContext(), Params_soft_multiscreen.class);
						i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i2);

						finish();
				
				}
			break;
		}

		case 5:
		{	
						Intent i3 = new Intent();
						i3.setClass(getApplicationContext(), Params_soft_multiscreen2.class);
						i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i3);
						finish();
			break;
		}
		case 7:
		{	
			
			// Toggles the pager between 0 and 180 degrees about the Y axis and stores the result
			// in flipped. setRotationY needs API 11.
			float angle=pager.getRotationY();

			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				Toast.makeText(getApplicationContext(), "Не поддерживается в данной версии Андроид ",
				        Toast.LENGTH_SHORT).show();
				}
				else
				{
						if (angle==0) {
							flipped = 1;
							pager.setRotationY(180);
						}
						else {
							flipped = 0;
							pager.setRotationY(0);
						}
				}
	
			break;
		}
		// Items 6 and 8 open their screens on top without finishing this one.
		case 6:
		{	
					Intent i3 = new Intent();
					i3.setClass(getApplicationContext(), Hot_param_Activity_A.class);
			startActivity(i3);
			break;	
		}
			case 8:
				{
				Intent intent2 = new Intent();
				startActivity(intent2.setClass(getApplicationContext(), Journal_setting_B8.class));
				break;
				}

		}	
		// Every branch ends here, so unhandled ids such as 1 also reach the base class.
		return super.onOptionsItemSelected(item);
	}


}
