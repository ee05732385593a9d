/*
 * Runs a pager of eight gauge screens, each with two gauges, whose displayed parameters come from
 * indicatorSlots, where slot screen*2+position holds an index into indicatorParams. Slot choices
 * come back through onActivityResult, are persisted in the activity's preferences, and are
 * restored in onCreate. refreshDisplay reads MainActivity.receivedData and its transferActive flag
 * to update the gauges and the status icons, and it counts idle calls to zero the gauges and later
 * to allow the screen to turn off. Static state (gauges, slots, current screen, mirror flag)
 * outlives the activity instance, which is why onDestroy clears the gauge references. A floating
 * menu button is added as a separate window and must be removed in onDestroy.
 */
package com.miberix;

import android.app.Activity;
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

public class Gauge_multiscreen extends FragmentActivity {

	WindowManager.LayoutParams params;
	Handler handler;
	/**
	 * Sixteen slots, two per screen for eight screens; each holds an indicatorParams index.
	 */
	static int[] indicatorSlots = new int[16];	
	/**
	 * One SensorParameter per long name, rebuilt in every onCreate.
	 */
	static SensorParameter[] indicatorParams = new SensorParameter[SensorParameter.longNames.length];	
	int unusedCounter = 0; //переменная не используется
	Runnable refreshTask = null;
	Handler pollHandler;
	Runnable pollTask = null;
	/**
	 * Indexed [position][screen]: position 0 or 1 within a screen, and screen 0 to 7.
	 */
	static Gauge_2[][] gauges = new Gauge_2[2][8];
	static int currentScreen = 0;
	static int lastScreen = 0;
	/**
	 * Count of consecutive refreshDisplay calls without a transfer, capped at 5.
	 */
	static int idleTicks = 0;
	/**
	 * Counts idle refreshes up to 541; reaching 540 allows the screen to turn off once, and any
	 * transfer resets it and keeps the screen on again.
	 */
	static int animTicks = 0;
	/**
	 * Switched between 333 while data flows and 2100 while idle.
	 */
	static int refreshDelay = 333;
	/**
	 * Static, so the mirrored HUD state survives the activity being recreated.
	 */
	static int rotatedFlag = 0;

	PagerListener pageIndicator;
	ViewPager pager;
	GaugePagerAdapter2 pagerAdapter;
	BroadcastReceiver commReceiver;
	WindowManager wm;
	ImageView iv;
	/**
	 * 1 selects the visible menu icon; any other value selects the empty icon.
	 */
	int choiceMode;
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
		
	/**
	 * Включить режим "не выключать экран"
	 */
	public void keepScreenOn() {
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return;
	}

	/**
	 * Включить режим "выключать экран"
	 */
	public void allowScreenOff() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return;
	}

	/**
	 * Отправка на главную активити, через интент, запроса цифровых данных
	 */
	public void sendPollRequest() {
		// The command bytes are sent as the payload of a task-100 broadcast.
		byte[] pollCommand = PacketBuilder.build(10);

		sendTask(pollCommand);
		return;
	}		
	
	/**
	 * Обновление значений индикаторов и значков состояния
	 */
	public void refreshDisplay() {

		// While a transfer is active, the idle counters reset and execution falls through to
		// reading the data; the idle branch always returns before reading.
		if (MainActivity.transferActive) {
			idleTicks = 0;

			if (animTicks > 0) {
				animTicks = 0;
				refreshDelay = 333;
				keepScreenOn();
			}

		} else {
			refreshDelay = 2100;

			// The post-increment makes the test true from the sixth idle call on; the count is
			// then pinned at 5, so the gauges are zeroed on every later idle call.
			if (idleTicks++ > 4) {
				idleTicks = 5;

				if (gauges[0][currentScreen] != null) {
					int i;
					for (i = 0; i < gauges.length; i++) {
						(gauges[i][currentScreen]).setMyValue(0.0f);
					}

				}

			}

			// Once animTicks reaches 541 it stays there, so allowScreenOff runs only once per idle
			// stretch.
			if (animTicks < 540)
				animTicks++;
			else if (animTicks == 540) {
				animTicks = 541;
				allowScreenOff();
			} else if (animTicks > 540)
				animTicks = 541;

			return;
		}
		// receivedData[2] == 1 is the condition for a data update; transferActive is cleared for
		// every frame, so each transfer is consumed once.
		MainActivity.transferActive = false;
		if (MainActivity.receivedData[2] == 1) {

			int type;
			if (gauges[0][currentScreen] != null) {
				for (type = 0; type < gauges.length; type++) {
					// For example, screen 3 and position 1 give slot 7.
					int i = currentScreen * 2 + type;
					int index = indicatorSlots[i];
					(gauges[type][currentScreen]).setMyValue(indicatorParams[index].decodeValue(i));
							
				}
			}

			int CurrentCommand = MainActivity.receivedData[4];
			int FirstWOI = MainActivity.receivedData[5];
			// Bit 1 of byte 4 enables the fuel text, bit 2 marks gas, and bit 0 of byte 5 marks
			// petrol; for example, byte 4 = 0x16 with byte 5 = 0 shows the valve icon and "ГАЗ".
			int Bnz = CurrentCommand >> 1 & 0x1;
			int GAZ = CurrentCommand >> 2 & 0x1;
			int Benz = FirstWOI >> 0 & 0x1;
			ImageView valveEnd = (ImageView) findViewById(R.id.icon_ce);
			TextView fuelType = (TextView) findViewById(R.id.textView1);

			CurrentCommand >>= 4;
			CurrentCommand &= 0x1;

			// After the shift and mask, CurrentCommand is bit 4 of byte 4; 0 and 4 are
			// View.VISIBLE and View.INVISIBLE, so the icon keeps its layout space.
			if (CurrentCommand == 1) {
				valveEnd.setVisibility(View.VISIBLE);
			} else {
				valveEnd.setVisibility(View.INVISIBLE);
			}
			if (Bnz == 1) {
				fuelType.setVisibility(View.VISIBLE);
				if (GAZ == 0 && Benz == 0)
					fuelType.setText("Бен      ");
				else if (GAZ == 1 && Benz == 0)
					fuelType.setText("ГАЗ      ");
				else {
					fuelType.setText("Б+Г      ");
				}
			} else {
				fuelType.setVisibility(View.INVISIBLE);

			}

			// Byte 68 is compared as a whole value: only exactly 1 shows the icon.
			CurrentCommand = MainActivity.receivedData[68];
			ImageView TrigHODOK = (ImageView) findViewById(R.id.icon_hod);

			if (CurrentCommand == 1) {
				TrigHODOK.setVisibility(View.VISIBLE);
			} else {
				TrigHODOK.setVisibility(View.INVISIBLE);
			}

			MainActivity.transferActive = false;
		}

		return;
	}

	/**
	 * Установка значений
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {				
				
				// Request code 1 comes from onLongClick; the chosen parameter index arrives under
				// ParametrListActivity.deviceAddressKey.
				int tip_indicator_out = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
				int number_indicator_out = data.getExtras().getInt("number_indicator_out");//0 или 1
				// Same slot formula as in refreshDisplay: gauge position plus two per screen.
				int indicatorIndex = number_indicator_out + currentScreen*2;
				indicatorSlots[indicatorIndex] = tip_indicator_out;
				saveSlots();
				
				// The gauge is rebuilt with the new parameter's range and texts and reset to 0
				// until fresh data arrives; if the gauge is not created yet, only the slot is
				// saved.
				if (gauges[number_indicator_out][currentScreen] != null) {
					(gauges[number_indicator_out][currentScreen]).setRange(indicatorParams[indicatorSlots[indicatorIndex]].valueLength, indicatorParams[indicatorSlots[indicatorIndex]].minValue, indicatorParams[indicatorSlots[indicatorIndex]].maxValue, indicatorParams[indicatorSlots[indicatorIndex]].shortName, indicatorParams[indicatorSlots[indicatorIndex]].shortUnit);
					(gauges[number_indicator_out][currentScreen]).setMyValue(0.0f);
				}				
			
				
			}
		}
	}

	private BroadcastReceiver shutdownReceiver = new ShutdownReceiver4(this);
	
	@Override
	protected void onCreate(Bundle paramBundle) {		
		
		super.onCreate(paramBundle);
		
		// button11 defaults to 1, so the title bar is hidden only when it is explicitly stored as
		// 0.
		SharedPreferences preffmenubutton0 = getSharedPreferences("Menu_button_visible", 0);
		int hudactiv0 = preffmenubutton0.getInt("button11", 1); //по умол. 1
		if (hudactiv0 == 0) {				
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		  
		setContentView(R.layout.pribory);

		pagerAdapter = new GaugePagerAdapter2(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator = indicator;
		indicator.setViewPager(pager);
		indicator.setSnap(true);
		
		LinearLayout llayIndicator = (LinearLayout) findViewById(R.id.LLCirclePageIndicator);
		llayIndicator.setBackgroundResource(R.drawable.backrepeat_d);

		Drawable d = llayIndicator.getBackground();
		if (d != null && d instanceof BitmapDrawable) {
			BitmapDrawable bitmapd = (BitmapDrawable) d;
			bitmapd.mutate();
			bitmapd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}		
			
			SharedPreferences preffmultiscreens = getSharedPreferences("multiscreens", 0);
			// Saved by onStop and onDestroy; values outside 0 to 7 leave the pager on its first
			// page.
			int saveCurrentItemMultiScreens = preffmultiscreens.getInt("fragment_number1", 0);// powtornaya zagruzka
			if (saveCurrentItemMultiScreens >= 0 && saveCurrentItemMultiScreens <= 7)	//(проверка на нужность обновления 0 - 7)
			{
				pageIndicator.setCurrentItem(saveCurrentItemMultiScreens);
				currentScreen = saveCurrentItemMultiScreens;				
			}

			pageIndicator.setOnPageChangeListener(new PageChangeListener(this));				
		
		
		for (int i = 0; i < indicatorParams.length; i++) {		
			indicatorParams[i] = new SensorParameter(i);
		}

		// Without saved slots, every slot i gets parameter index i (j follows i through 0 to 15),
		// and the default is saved at once.
		if (!loadSlots()) {
			int j = 0;			
			for (int i = 0; i < indicatorSlots.length; i++) {
				indicatorSlots[j] = j;				
				
				if (j > 14)
					j = 0;
				else
					j++;
			}			
			saveSlots();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// экран
		commReceiver = new BroadcastTaskReceiver(this);
		IntentFilter localIntentFilter = new IntentFilter("com.miberix");
		// From API 33 on, registering a receiver requires an export flag; NOT_EXPORTED limits it
		// to this app's own broadcasts, which sendTask targets via setPackage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(commReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commReceiver, localIntentFilter);
		}
		handler = new Handler();
		// The remove calls run before anything is posted; polling starts only in onResume.
		refreshTask = new ScreenRefreshRunnable(this);
		handler.removeCallbacks(refreshTask);
		pollHandler = new Handler();
		pollTask = new PeriodicUpdateRunnable2(this, pollHandler);
		pollHandler.removeCallbacks(pollTask);
				
		choiceMode = 1;
		SharedPreferences preff_menu_button = getSharedPreferences("Menu_button_visible", 0);
		choiceMode = preff_menu_button.getInt("button0", 0);	

		Handler menuHandler = new Handler();
		
		MenuButtonToggleRunnable4 longPressHelper = new MenuButtonToggleRunnable4(this);
				
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		iv = new ImageView(this);	

		if (choiceMode == 1)
			iv.setImageResource(R.drawable.ic_menu);
		else
			iv.setImageResource(R.drawable.ic_menu_empty);

		SharedPreferences skavpref2 = getSharedPreferences("Setting_color", 0);
		// LightingColorFilter multiplies the icon's RGB by this colour and adds nothing, so the
		// icon takes on the gauge accent colour.
		int col_def = skavpref2.getInt("color0", 0xff30f000);
			
		LightingColorFilter filter = new LightingColorFilter(col_def, 0x00000000); // цвет
		iv.setColorFilter(filter);

		// Not focusable, so the overlay button never takes key input from the activity window.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// button1 defaults to 1, so bottom-right is the default; x = 7 is the pixel offset from
		// the right edge.
		if (preff_menu_button.getInt("button1", 1) == 1) {
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		} else {
			params.gravity = Gravity.TOP | Gravity.RIGHT;
		}
				
		params.x = 7;
		params.y = 0;		
		
		// This window must be removed in onDestroy, otherwise it leaks past the activity.
		wm.addView(iv, params);

		iv.setOnTouchListener(new MenuButtonTouchListener2(this, menuHandler, longPressHelper));		

		registerReceiver(shutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));	
		
		// Restores the mirror state chosen through menu item 7.
		if (rotatedFlag == 0) 
		{
            pager.setRotationY( 0.0f );
		}
		else
		{
			pager.setRotationY( 180.0f );
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {

		paramMenu.add(0, 1, 0, "Цифры"); /* group, id, order, title */
		paramMenu.add(0, 2, 0, "Приборы");
		paramMenu.add(0, 3, 0, "Графики");
		paramMenu.add(0, 4, 0, "Пользоват.");
		paramMenu.add(0, 5, 0, "Пользоват.2");
		paramMenu.add(1, 6, 1, "Горячие");
		paramMenu.add(1, 7, 1, "HUD Вкл/Выкл");
		paramMenu.add(1, 8, 1, "Цветовая схема"); 
		// Groups 100 and 200 hold the lock and unlock items; onPrepareOptionsMenu shows exactly
		// one of them, based on the stored flag.
		paramMenu.add(100, 9, 5, "Настройка разрешена");
		paramMenu.add(200, 10, 6, "Настройка блокирована");

		return super.onCreateOptionsMenu(paramMenu);
	}

	@Override
	public void onDestroy() {

		if (iv != null)
			wm.removeView(iv); // удаление кнопки
		
		super.onDestroy();
		handler.removeCallbacks(refreshTask);
		pollHandler.removeCallbacks(pollTask);

		int i;
		for (i = 0; i < gauges.length; i++) {
			// The static arrays would otherwise keep references to views of the destroyed
			// activity.
			gauges[i][0] = null;
			gauges[i][1] = null;
			gauges[i][2] = null;
			gauges[i][3] = null;
			gauges[i][4] = null;
			gauges[i][5] = null;
			gauges[i][6] = null;
			gauges[i][7] = null;			
		}

		unregisterReceiver(commReceiver);
		SharedPreferences sp = getSharedPreferences("multiscreens", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("multiscreen_type", 1);
		ed.putInt("fragment_number1", currentScreen);
		ed.commit();
		
		unregisterReceiver(shutdownReceiver);			

		
	}
	
	public void onLongClick(View paramView) {
		
		SharedPreferences preff_button_visible = getSharedPreferences("Log_data_params", 0);
		// -1 means no flag was ever stored and is treated like 0, so changes are allowed.
		int NastroykaRazreshena = preff_button_visible.getInt("disable_change_params", -1);
		
		if (NastroykaRazreshena == 1)
		{
			// ничего не делать
		}
		else
		{		
			boolean tip_indicator1 = false;			
			int viewId = paramView.getId();
			
			// Gauge2 maps to position 0 and Gauge3 to position 1; any other view falls back to
			// position 0.
			if (viewId == R.id.Gauge2) {
				tip_indicator1 = false;
			} else if (viewId == R.id.Gauge3) {
				tip_indicator1 = true; 
			}
			
			Intent intent = new Intent(this, ParametrListActivity.class);
			intent.putExtra("number_indicator_in", (tip_indicator1 ? 1 : 0));			
			int indicatorIndex = ((tip_indicator1 ? 1 : 0) + currentScreen*2);						
			// The current parameter is passed so that the list can preselect it.
			intent.putExtra("tip_indicator_in", indicatorSlots[indicatorIndex]);
			intent.putExtra("window_header", "Выбор параметра");
			intent.putExtra("list_to_adapter", SensorParameter.longNames);
			startActivityForResult(intent, 1);			
		}
	}

	boolean pendingBroadcast = false;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		
		switch (paramMenuItem.getItemId()) {		
		   
			case 1: //Цифровой
				Intent nextScreen = new Intent();
				nextScreen.setClass(getApplicationContext(), Params_multiscreen.class);
				nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nextScreen);	
				finish();
				
				break;
			case 2:
		
				break;
			case 3: //Графики
				Intent nextScreen2 = new Intent();
				nextScreen2.setClass(getApplicationContext(), Graf_multiscreen.class);
				nextScreen2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nextScreen2);
				finish();
				
				break;
			case 4: // Свободный дисплей 1
				
				if (android.os.Build.VERSION.SDK_INT < 14) {
					Toast.makeText(getApplicationContext(), "Не поддерживается в данной версии Андроид ", Toast.LENGTH_SHORT).show();
				}
				else
				{  	
					Intent nextScreen3 = new Intent();
					nextScreen3.setClass(getApplicationContext(), Params_soft_multiscreen.class);
					nextScreen3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(nextScreen3);						
					finish();
				}
				
				break;
			case 5: // Свободный дисплей 2
				Intent nextScreen4 = new Intent();
				nextScreen4.setClass(getApplicationContext(), Params_soft_multiscreen2.class);
				nextScreen4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nextScreen4);					
				finish();
				
				break;
			case 6: // Горячие
				
				Intent intent1 = new Intent();
				intent1.setClass(getApplicationContext(), Hot_param_Activity_A.class);
				startActivity(intent1);		
				
				break;
			case 7: // HUD (Перевернуть экран)
				
				// Only an exact 0 counts as unmirrored; any other angle resets to 0.
				float rotatedW = pager.getRotationY();
				
				if (android.os.Build.VERSION.SDK_INT < 11) {
					Toast.makeText(getApplicationContext(), "Не поддерживается в данной версии Андроид ", Toast.LENGTH_SHORT).show();
				}
				else
				{                   
	                if (rotatedW == 0.0f)
	            	{
	            	     rotatedFlag = 1;
	            		 pager.setRotationY( 180.0f );
	            	}
	            	else                	
	            	{
	            		 rotatedFlag = 0;
	            		 pager.setRotationY( 0.0f );
	            	}  
                  
				}
				
										
				break;
				
			// A throwaway Intent is created and discarded; only the second one is started.
			case 8: // I Меню настроек журнала				
				new Intent();
				Intent intent = new Intent();		
				intent.setClass(getApplicationContext(), Journal_setting_B8.class);
				startActivity(intent);				
				
				break;
							
			// Item 9 is visible only while changes are allowed, so selecting it stores the locked
			// state (1).
			case 9: // Настройка параметров блокирована

				Toast.makeText(getApplicationContext(), "Настройка параметров блокирована", Toast.LENGTH_LONG).show();
				SharedPreferences preff_button_visible = getSharedPreferences("Log_data_params", 0);
				SharedPreferences.Editor ed = preff_button_visible.edit();				
				ed.putInt("disable_change_params", 1); // Настройка запрещена
				ed.commit();
				
				break;
				
			case 10: // Настройка параметров разрешена
				
				Toast.makeText(getApplicationContext(), "Настройка параметров разрешена", Toast.LENGTH_LONG).show();
				SharedPreferences preff_button_visible2 = getSharedPreferences("Log_data_params", 0);
				SharedPreferences.Editor ed2 = preff_button_visible2.edit();				
				ed2.putInt("disable_change_params", 0); // Настройка разрешена
				ed2.commit();
				
				break;
				
			
		}

		return super.onOptionsItemSelected(paramMenuItem);
	}	

	@Override
	public void onOptionsMenuClosed(Menu paramMenu) {
		super.onOptionsMenuClosed(paramMenu);
		// Forces the menu to be rebuilt so that onPrepareOptionsMenu re-reads the lock flag on the
		// next opening.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			invalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Stops both tasks while paused; onResume posts pollTask again.
		handler.removeCallbacks(refreshTask);
		pollHandler.removeCallbacks(pollTask);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		
		SharedPreferences preff_button_visible = getSharedPreferences("Log_data_params", 0);
		int NastroykaRazreshena = preff_button_visible.getInt("disable_change_params", -1);
		
		if (NastroykaRazreshena == 1) 
		{ // Настройка запрещена
			
			paramMenu.setGroupVisible(100, false); // 100 (Разрешена)
			paramMenu.setGroupVisible(200, true);

		} else { // Настройка разрешена

			paramMenu.setGroupVisible(100, true); // 100 (Разрешена)
			paramMenu.setGroupVisible(200, false);
			
		}
		return super.onPrepareOptionsMenu(paramMenu);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Sends a one-time task-678 broadcast with result 0 when the flag is set, then clears the
		// flag so it is not repeated.
		if (pendingBroadcast) {
			pendingBroadcast = false;
			Intent localIntent = new Intent("com.miberix");
			localIntent.putExtra("broadcast_task", 678);
			localIntent.putExtra("broadcast_result", 0);
			localIntent.setPackage(getPackageName());
			sendBroadcast(localIntent);
		}
		pollHandler.post(pollTask);	
		
	SharedPreferences prefs1 = getSharedPreferences("last_open_screen", 0);
	SharedPreferences.Editor ed1 = prefs1.edit();
	// Marks this screen type as the last one opened.
	ed1.putInt("screen_type", 1); // 1 – Multi
	ed1.commit();
	
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Same keys as in onDestroy, so the current page is saved even if onDestroy never runs.
		SharedPreferences sp = getSharedPreferences("multiscreens", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("multiscreen_type", 1);
		ed.putInt("fragment_number1", currentScreen);
		ed.commit();
		
	}
		
	/**
	 * Отправка запроса главной активити через интент
	 * 
	 * @param request_params
	 */
	private void sendTask(byte[] request_params) {
		// Broadcasts task 100 with the raw command bytes; setPackage keeps the broadcast inside
		// this app.
		Intent localIntent = new Intent("com.miberix");
		localIntent.putExtra("broadcast_task", 100);
		localIntent.putExtra("broadcast_result", request_params);
		localIntent.setPackage(getPackageName());
		sendBroadcast(localIntent);
	}
	
	/**
	 * Сохранение измененных атрибутов
	 */
	void saveSlots() {
		// Stores each slot under "svod_gaugelsave" plus its index, in the activity's private
		// preferences.
		SharedPreferences sp = getPreferences(0);
		SharedPreferences.Editor ed = sp.edit();
		for (int i = 0; i < indicatorSlots.length; i++)
			ed.putInt("svod_gaugelsave" + i, indicatorSlots[i]);
		ed.commit();
	}

	/**
	 * Возврат измененных атрибутов
	 */
	boolean loadSlots() {
		SharedPreferences sp = getPreferences(0);
		// Slot 0 serves as the marker that slots were saved; any other missing slot loads as 0.
		if (sp.getInt("svod_gaugelsave0", -1) != -1) {
			for (int i = 0; i < indicatorSlots.length; i++)
				indicatorSlots[i] = sp.getInt("svod_gaugelsave" + i, 0);
			return true;
		}
		return false;
	}
}
