/*
 * Shows a parking-distance screen and keeps it lit and unlocked while it is open. onCreate picks a
 * normal or transparent layout from a stored flag; the transparent one also floats a gauge in its
 * own overlay window. It also adds a floating menu button, loads the distance sound clips,
 * registers a receiver for "com.miberix" broadcasts and builds two handler tasks. The tasks
 * are posted in onResume and cancelled in onPause and onDestroy. Commands go out as broadcasts on
 * the same action: task 102 carries a payload from PacketBuilder or ParameterEncoder, and task 11
 * is sent on pause and destroy. Static fields such as windowLocked, activeMode and the park
 * numbers are shared through the class rather than one instance.
 */
package com.miberix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint({"InlinedApi", "InflateParams", "ShowToast"})
public class Warning_two extends Activity
{
	private static boolean sessionFlag = false;
	// Set true only by menu item 3 and reset to false in onDestroy; being static, it outlives this
	// instance until then.
	public static boolean windowLocked = false;
	ToneGenerator hundredsCounter;
	ToneGenerator tensCounter;
	ToneGenerator onesCounter;
	ToneGenerator tenthsCounter;
	ToneGenerator hundredthsCounter;
	ToneGenerator thousandthsCounter;
	ToneGenerator tenThousandthsCounter;
	// Index 0..5 that picks the divisor for the overlay gauge size in showOverlayWindow; any other
	// value falls back to the level 5 divisor. It is saved under "button2" in "Informer_params".
	static int sizeLevel = 3;
	static int activeMode = 1;
	public static String statusText = "";
	static int pendingCount = 0;
    // Both park numbers are read from their own preference files in onCreate, defaulting to 0 when
    // never stored.
    static int parkNumZad=0;
    static int parkNumPered=0;
	private Gauge_head gaugeHead;
	WindowManager windowManager;
	WindowManager.LayoutParams overlayParams;
	WindowManager overlayManager;
	LinearLayout overlayLayout;
	// The stage and the three drag fields are all reset to 0 or 1 each time showOverlayWindow
	// builds the overlay.
	int overlayStage;
	int overlayDragX;
	int overlayDragY;
	int overlayDragStart;

	// Layout for the floating menu button, built in onCreate with its gravity taken from the
	// "button1" preference.
	WindowManager.LayoutParams collapsedParams;
	// Holds one gauge found in the content view; onDestroy clears the slot to null.
	Gauge_park[] parkGauges = new Gauge_park[1];
    String textBuffer = "";
    BroadcastReceiver broadcastReceiver;
	protected PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	Handler menuHandler = new Handler();
	Runnable tickTask = null;
	Runnable pulseTask = null;
	Handler uiHandler;
	Handler pulseHandler;
    MediaPlayer parkSound;
    MediaPlayer  sound30;
    MediaPlayer  sound40;
    MediaPlayer  sound50;
    MediaPlayer  sound70;
    MediaPlayer  sound80;
    MediaPlayer  sound90;
    MediaPlayer  sound60;
    MediaPlayer  sound100;
    MediaPlayer  sound110;
    MediaPlayer  sound120;
    MediaPlayer  sound130;
    MediaPlayer  sound140;
    MediaPlayer  sound150;
    MediaPlayer  sound160;
    MediaPlayer  sound170;
    MediaPlayer  sound180;
    MediaPlayer  sound190;
    MediaPlayer  sound200;
    MediaPlayer  sound210;
    MediaPlayer  sound220;
    MediaPlayer  sound230;
    MediaPlayer  sound240;
    MediaPlayer  sound250;
	// The interval fields are plain counters: intervalTicks grows by one per advanceInterval call,
	// and savedInterval is the only one kept across recreation, under the "interval" key.
	int soundProgress = 0;
	int savedInterval = 10;
	int intervalStep = 1;
	int intervalTicks = 0;
	int lastTick = 0;
	int playingFlag = 0;
	int chimeCount = 0;
	int chimeIndex = 0;
	int soundDisabledFlag = 0;
	int nextSoundIndex = 0;
	int menuButtonVisible;
	int soundMode = 0;
	// Chooses which command advanceInterval sends: 0 sends the start command, 1 sends the stop
	// command, and any other value sends nothing. onResume and the menu actions set it back to 0.
	int broadcastPending = 0;
	ImageView menuButtonView;
	// Level sent in the menu 1 and 2 frames; those handlers keep it within 1..7.
	int volumeLevel = 5;
	static int[] lookupTable = new int[256];
	// Состояние приема пакетов парктроника (WarningTwoReceiver)
	int lastCode = 0;
	int packetCount = 0;
	int statusReceived = 0;
	int firstReceived = 0;
	int forceRefresh = 0;
	int activeLevel = 0;
	int lastCount = 0;

	Runnable overlayTask = new FinishWarningTwoRunnable(this);


	// Plays the distance sample selected by nextSoundIndex (3 = 30 ... 25 = 250, 1 = park) when nothing else is playing
	final void playScheduledSound() {
        // Playback needs soundMode 2, but onCreate sets 1 when no choice is stored and 0 when
        // sound is switched off. So in those cases this returns at once. Checking
        // isAnySoundPlaying first keeps clips from overlapping.
        if (soundDisabledFlag != 0 || soundMode!=2 || sound30 == null  || isAnySoundPlaying()) return;
        switch (nextSoundIndex) {
            // Only the park clip clears nextSoundIndex and sets playingFlag, so it plays once per
            // request. A distance index stays set and plays again on the next call after the
            // current clip ends.
            case 1: playingFlag = 1; nextSoundIndex = 0; parkSound.start();  break;
            case 3: sound30.start(); break;
            case 4: sound40.start(); break;
            case 5: sound50.start(); break;
            case 6: sound60.start(); break;
            case 7: sound70.start(); break;
            case 8: sound80.start(); break;
            case 9: sound90.start(); break;
            case 10: sound100.start(); break;
            case 11: sound110.start(); break;
            case 12: sound120.start(); break;
            case 13: sound130.start(); break;
            case 14: sound140.start(); break;
            case 15: sound150.start(); break;
            case 16: sound160.start(); break;
            case 17: sound170.start(); break;
            case 18: sound180.start(); break;
            case 19: sound190.start(); break;
            case 20: sound200.start(); break;
            case 21: sound210.start(); break;
            case 22: sound220.start(); break;
            case 23: sound230.start(); break;
            case 24: sound240.start(); break;
            case 25: sound250.start(); break;
            default: break;
        }
    }

    private boolean isAnySoundPlaying() {
        // This is true if any of the 24 players is still running; the checks stop at the first
        // playing one.
        return parkSound.isPlaying() || sound30.isPlaying() || sound40.isPlaying() || sound50.isPlaying()
                || sound60.isPlaying() || sound70.isPlaying() || sound80.isPlaying() || sound90.isPlaying()
                || sound100.isPlaying() || sound110.isPlaying() || sound120.isPlaying() || sound130.isPlaying()
                || sound140.isPlaying() || sound150.isPlaying() || sound160.isPlaying() || sound170.isPlaying()
                || sound180.isPlaying() || sound190.isPlaying() || sound200.isPlaying() || sound210.isPlaying()
                || sound220.isPlaying() || sound230.isPlaying() || sound240.isPlaying() || sound250.isPlaying();
    }

	// Wraps the command built from code 44 in a task 102 broadcast on the app's shared action.
	private void sendStopBroadcast() {
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 102);
		intent.putExtra("broadcast_result", PacketBuilder.build(44));
		sendBroadcast(intent);
	}

	// Same as the stop broadcast but with command code 25; advanceInterval chooses between them.
	private void sendStartBroadcast() {
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 102);
		intent.putExtra("broadcast_result", PacketBuilder.buildLive(25));
		sendBroadcast(intent);
	}

	// onDestroy creates and clears all seven counters together, so checking the first for null is
	// enough to guard them all.
	public void resetCounters() {
		if (hundredsCounter != null) {
			hundredsCounter.stop();
			tensCounter.stop();
			onesCounter.stop();
			tenthsCounter.stop();
			hundredthsCounter.stop();
			thousandthsCounter.stop();
			tenThousandthsCounter.stop();
		}
	}

	void showOverlayWindow(int overlayMode) {
		// The drag state is cleared before a new overlay is built, so an earlier drag cannot shift
		// the new window.
		overlayStage = 1;
		overlayDragX = 0;
		overlayDragY = 0;
		overlayDragStart = 0;
		Handler dragHandler = new Handler();
		ToggleFlagsRunnable dragState = new ToggleFlagsRunnable(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// The gauge is a square sized from the shorter screen side. For example, on 1080x1920 the
		// shorter side is 1080, and sizeLevel 3 gives 1080 / 5 = 216 px per side.
		int smaller = Math.min(screenWidth, screenHeight);
		gaugeHead = new Gauge_head(this);
		overlayLayout = new LinearLayout(this);
		overlayLayout.addView(gaugeHead);

		int size;
		if (sizeLevel == 0) {
			size = smaller / 9;
		} else if (sizeLevel == 1) {
			size = smaller / 7;
		} else if (sizeLevel == 2) {
			size = smaller / 6;
		} else if (sizeLevel == 3) {
			size = smaller / 5;
		} else if (sizeLevel == 4) {
			size = smaller / 4;
		} else if (sizeLevel == 5) {
			size = smaller / 3;
		} else {
			size = smaller / 3;
		}

		// The overlay window type depends on the API level: one type for 26 and up, another below.
		int overlayType = Build.VERSION.SDK_INT >= 26 ? 2038 : 2002;
		overlayParams = new WindowManager.LayoutParams(size, size, overlayType, 8, -3);
		overlayParams.gravity = 53;
		// The default spot uses x = screenWidth and y = smaller / 24, for example 1080 / 24 = 45.
		overlayParams.x = screenWidth;
		overlayParams.y = smaller / 24;

		SharedPreferences savedPos = getSharedPreferences("Informer__pos2", 0);
		int savedX = savedPos.getInt("params_x", -1);
		int savedY = savedPos.getInt("params_y", -1);
		// A saved position is used only when both coordinates were stored. If either is still -1,
		// the default spot stays.
		if (savedX != -1 && savedY != -1) {
			overlayParams.x = savedX;
			overlayParams.y = savedY;
		}

		// The view must be in the window manager before the label is set and the touch listener is
		// attached.
		windowManager.addView(overlayLayout, overlayParams);
		gaugeHead.setBackgroundColor(-2145378272);
		SharedPreferences labelPrefs = getSharedPreferences("Informer_params2", 0);
		int labelType = labelPrefs.getInt("button0", 0);
		showParkLabel(labelType);
		// The handler and the drag state are passed in together, so the listener shares them
		// across touch events.
		overlayLayout.setOnTouchListener(new DragTouchListener2(this, dragHandler, dragState));
		return;
	}

	void setOverlayValue(String value) {
		// Nothing changes unless the menu-button preference is 1 and an overlay gauge exists.
		// Without the transparent mode, the value is dropped.
		if (menuButtonVisible == 0 || gaugeHead == null) return;
		gaugeHead.setMyValue(value);
	}

	public void advanceInterval() {
		// The tick is counted even when broadcastPending is neither 0 nor 1 and no command goes
		// out.
		intervalTicks++;
		if (broadcastPending == 0) {
			sendStartBroadcast();
		} else if (broadcastPending == 1) {
			sendStopBroadcast();
		}
	}

	void showParkLabel(int labelType) {
		// labelType is not used here; the gauge always gets the same fixed title and unit.
		if (gaugeHead != null) {
			gaugeHead.setLabels("\u041f\u0430\u0440\u043a\u043e\u0432\u043a\u0430", "\u043c");
		}
	}

	public void showCustomToast(String message) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastLayout = inflater.inflate(R.layout.custom_toast, null);
		ViewGroup customToast = (ViewGroup) toastLayout.findViewById(R.id.custom_toast_layout_id);
		ImageView imageView = (ImageView) customToast.findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.alarm);
		TextView textView = (TextView) customToast.findViewById(R.id.textView1);
		textView.setText(message);
		SharedPreferences colorPrefs = getSharedPreferences("Setting_color", 0);
		int color = colorPrefs.getInt("color2", -1);
		// ORing with 0xff000000 forces full alpha. For example, a stored 0x00FF0000 becomes
		// 0xFFFF0000, so a stored color can never make the text invisible.
		textView.setTextColor(color | 0xff000000);
		customToast.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable bg = customToast.getBackground();
		if (bg != null && bg instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) bg;
			// mutate() gives this drawable its own state, so the repeat tile mode does not reach
			// other users of the same bitmap resource.
			bitmapDrawable.mutate();
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(16, 0, 0);
		toast.setDuration(1);
		toast.setView(customToast);
		toast.show();
	}

	void removeOverlayViews() {
		// The gauge is detached from its layout before the layout leaves the window manager.
		// Clearing both fields makes a second call do nothing.
		if (gaugeHead != null) {
			overlayLayout.removeView(gaugeHead);
			gaugeHead = null;
		}
		if (overlayLayout != null) {
			overlayManager.removeView(overlayLayout);
			overlayLayout = null;
		}
	}


	boolean loadSizeSetting() {
		boolean found = false;
		SharedPreferences prefs = getSharedPreferences("Informer_params", 0);
		// -1 means the key is missing, so the method returns true only when a size was saved
		// earlier. A stored value is read again and used as is.
		int val = prefs.getInt("button2", -1);
		if (val != -1) {
			sizeLevel = prefs.getInt("button2", 2);
			found = true;
		}
		return found;
	}


	// This stops the tens counter and starts the hundreds counter; incInterval does the opposite
	// pair.
	public void decInterval(View view) {
		tensCounter.stop();
		hundredsCounter.start();
	}

	void saveSizeSetting() {
		SharedPreferences.Editor editor = getSharedPreferences("Informer_params", 0).edit();
		editor.putInt("button2", sizeLevel);
		// commit() writes the preference at once, so the next onCreate finds the key and
		// loadSizeSetting returns true.
		editor.commit();
	}

	public void incInterval(View view) {
		hundredsCounter.stop();
		tensCounter.start();
	}

	@Override  
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences transPrefs = getSharedPreferences("Park_transparent", 0);
		int transparent = transPrefs.getInt("transparent", 0);
		// When the transparent flag is set, the overlay is built here, so the saved size is loaded
		// first.
		if (transparent == 0) {
			setContentView(R.layout.park_simple);
		} else { 
			setContentView(R.layout.park_simple_transparent);
			loadSizeSetting();
			showOverlayWindow(1);
		}
		boolean loaded = loadSizeSetting();
		// On the first run no size is stored, so level 3 is set and saved, and later launches use
		// it.
		if (!loaded) {
			sizeLevel = 3;
			saveSizeSetting();
		}

		activeMode = 1;
		pendingCount = 1;
		SharedPreferences prefs_park = getSharedPreferences("Park_num_zad", 0);
		parkNumZad = prefs_park.getInt("Park_num", 0);
		prefs_park = getSharedPreferences("Park_num_Pered", 0);
        parkNumPered = prefs_park.getInt("Park_num", 0);
		// The wake lock and the keyguard lock are held for the whole life of the activity;
		// onDestroy releases the first and re-enables the second.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK	| PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
		wakeLock.acquire();
		keyguardLock = ((KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("TAG");
		keyguardLock.disableKeyguard();  

		TextView etName = (TextView) findViewById(R.id.txtName);
		SharedPreferences sp_prefs = getSharedPreferences("Park_sound", 0);
		soundMode = sp_prefs.getInt("Park_item", -1);
		// A stored "Park_item" sets the sound mode, with 1 when none is stored. An explicit
		// "Enable_item" of 0 then forces the mode to 0, whatever was chosen.
		if (soundMode == -1)
			soundMode = 1;
		sp_prefs = getSharedPreferences("Enable_sound", 0);
		int enableSound = sp_prefs.getInt("Enable_item", -1);
		if (enableSound == 0) {
			soundMode = 0;
		}

		parkSound = MediaPlayer.create(this, R.raw.park);
		sound30 = MediaPlayer.create(this, R.raw.d30);
		sound40 = MediaPlayer.create(this, R.raw.d40);
		sound50 = MediaPlayer.create(this, R.raw.d50);
		sound70 = MediaPlayer.create(this, R.raw.d70);
		sound80 = MediaPlayer.create(this, R.raw.d80);
		sound90 = MediaPlayer.create(this, R.raw.d90);
		sound60 = MediaPlayer.create(this, R.raw.d60);
		sound100 = MediaPlayer.create(this, R.raw.d100);
		sound110 = MediaPlayer.create(this, R.raw.d110);
		sound120 = MediaPlayer.create(this, R.raw.d120);
		sound130 = MediaPlayer.create(this, R.raw.d130);
		sound140 = MediaPlayer.create(this, R.raw.d140);
		sound150 = MediaPlayer.create(this, R.raw.d150);
		sound160 = MediaPlayer.create(this, R.raw.d160);
		sound170 = MediaPlayer.create(this, R.raw.d170);
		sound180 = MediaPlayer.create(this, R.raw.d180);
		sound190 = MediaPlayer.create(this, R.raw.d190);
		sound200 = MediaPlayer.create(this, R.raw.d200);
		sound210 = MediaPlayer.create(this, R.raw.d210);
		sound220 = MediaPlayer.create(this, R.raw.d220);
		sound230 = MediaPlayer.create(this, R.raw.d230);
		sound240 = MediaPlayer.create(this, R.raw.d240);
		sound250 = MediaPlayer.create(this, R.raw.d250);

		// Seven counters are built with ids 0 to 6. resetCounters and onDestroy treat them as one
		// group keyed on hundredsCounter.
		hundredsCounter = new ToneGenerator(0);
		tensCounter = new ToneGenerator(1);
		onesCounter = new ToneGenerator(2);
		tenthsCounter = new ToneGenerator(3);
		hundredthsCounter = new ToneGenerator(4);
		thousandthsCounter = new ToneGenerator(5);
		tenThousandthsCounter = new ToneGenerator(6);
		parkGauges[0] = (Gauge_park) findViewById(R.id.Gauge_park);
		// The receiver listens on the same action this activity uses for its own outgoing
		// broadcasts. It is unregistered in onDestroy.
		broadcastReceiver = new WarningTwoReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.miberix");  
		registerReceiver(broadcastReceiver, intentFilter);
		uiHandler = new Handler(); 
		// Neither task is posted here; onResume posts both after 100 ms, and onPause removes them.
		tickTask = new WarningTwoRefreshRunnable(this, uiHandler);
		uiHandler.removeCallbacks(tickTask); 

		pulseHandler = new Handler(); 
		pulseTask = new WarningTwoPollRunnable(this, pulseHandler);
		pulseHandler.removeCallbacks(pulseTask); 
		menuButtonVisible = 1;
		sp_prefs = getSharedPreferences("Menu_button_visible", 0);
		// The 1 set just above is replaced by the stored value, which defaults to 0. So the empty
		// icon is shown, and setOverlayValue does nothing, unless the preference is 1.
		menuButtonVisible = sp_prefs.getInt("button0", 0); 
		Handler menuTouchHandler = new Handler();
		MenuButtonToggleRunnable3 menuDragState = new MenuButtonToggleRunnable3(this);
		overlayManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		menuButtonView = new ImageView(this);
		if (menuButtonVisible == 1)
			menuButtonView.setImageResource(R.drawable.ic_menu);
		else
			menuButtonView.setImageResource(R.drawable.ic_menu_empty);
		SharedPreferences apSharedPref = getSharedPreferences("Setting_color", 0);
		int colorR = apSharedPref.getInt("color0", -13570048);
		// The color filter multiplies the icon by the stored "color0" color and adds nothing.
		LightingColorFilter lcf = new LightingColorFilter(colorR, 0);
		menuButtonView.setColorFilter(lcf);
		collapsedParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
		int newX = 1;
		newX = sp_prefs.getInt("button1", 1);
		// The stored "button1" value, default 1, picks one of two anchor gravities for the button.
		// The 7 px x offset is measured from that anchor.
		if (newX == 1) 
			collapsedParams.gravity = 85;
		else
			collapsedParams.gravity = 53;
		collapsedParams.x = 7;
		collapsedParams.y = 0;
		overlayManager.addView(menuButtonView, collapsedParams);
		menuButtonView.setOnTouchListener(new MenuTouchListener5(this, menuTouchHandler, menuDragState));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 to 4 match the branches in onOptionsItemSelected. Items 1 and 2 are in group 0,
		// and items 3 and 4 are in group 1.
		menu.add(0, 1, 0, "\u0427\u0443\u0432\u0441\u0442\u0432.+1");
		menu.add(0, 2, 0, "\u0427\u0443\u0432\u0441\u0442\u0432.-1");
		menu.add(1, 3, 0, "\u0417\u0430\u043c\u043e\u0440\u043e\u0437\u0438\u0442\u044c \u043e\u043a\u043d\u043e"); 
		menu.add(1, 4, 0, "\u041f\u0440\u043e\u0437\u0440\u0430\u0447\u043d\u043e\u0441\u0442\u044c");
		return super.onCreateOptionsMenu(menu);
	}

	@Override  
	public void onDestroy() 
	{
		// The menu button is always added in onCreate, so it is removed from the same window
		// manager here.
		if ( menuButtonView!=null )
			overlayManager.removeView(menuButtonView);
		if (gaugeHead != null) 
		{
			overlayLayout.removeView(gaugeHead);
			gaugeHead = null;
		}
		if (overlayLayout != null) 
		{
			// The overlay is removed through windowManager, the manager showOverlayWindow added it
			// to. removeOverlayViews uses overlayManager for the same step.
			windowManager.removeView(overlayLayout);
			overlayLayout = null;
		}
		super.onDestroy();
		wakeLock.release();
		keyguardLock.reenableKeyguard();
		// Task 11 is sent with no payload, the same broadcast onPause sends.
		Intent intent_task = new Intent("com.miberix");
		intent_task.putExtra("broadcast_task", 11);
		sendBroadcast(intent_task);
		// The receiver and both handler tasks are stopped before the players are released below.
		unregisterReceiver(broadcastReceiver);
		uiHandler.removeCallbacks(tickTask);
		pulseHandler.removeCallbacks(pulseTask); 
		parkGauges[0] = null;
		windowLocked = false;
		activeMode = 1;
		// Each player is released and set to null; the null checks let a clip that failed to load
		// be skipped.
		if (parkSound != null) 
			{
			    parkSound.release();
			    parkSound=null;
			}
		if (sound30 != null) 
		{
			sound30.release();
			sound30=null;
		}	
			
		if (sound40 != null) 	
		{
			sound40.release();
			sound40=null;
		}		
		if (sound50 != null) 
		{
			sound50.release();
			sound50=null;
		}
		if (sound60 != null) 
		{
			sound60.release();
			sound60=null;
		}
		if (sound70 != null) 
		{
			sound70.release();
			sound70=null;
		}	
		if (sound80 != null) 	
		{
			sound80.release();
			sound80=null;
		}
		if (sound90 != null) 	
		{
			sound90.release();
			sound90=null;
		}
		if (sound100 != null) 	
		{
			sound100.release();
			sound100=null;
		}
		if (sound110 != null) 	
		{
			sound110.release();
			sound110=null;
		}
		if (sound120 != null) 	
		{
			sound120.release();
			sound120=null;
		}
		if (sound130 != null) 	
		{
			sound130.release();
			sound130=null;
		}
		if (sound140 != null) 	
		{
			sound140.release();
			sound140=null;
		}
		if (sound150 != null) 	
		{
			sound150.release();
			sound150=null;
		}
		if (sound160 != null) 	
		{
			sound160.release();
			sound160=null;
		}
		if (sound170 != null) 	
		{
			sound170.release();
			sound170=null;
		}
		if (sound180 != null) 	
		{
			sound180.release();
			sound180=null;
		}	
		if (sound190 != null) 	
		{
			sound190.release();
			sound190=null;
		}	
		if (sound200 != null) 	
		{
			sound200.release();
			sound200=null;
		}		
		if (sound210 != null) 	
		{
			sound210.release();
			sound210=null;
		}	
		if (sound220 != null) 	
		{
			sound220.release();
			sound220=null;
		}	
		if (sound230 != null) 	
		{
			sound230.release();
			sound230=null;
		}	
		if (sound240 != null) 	
		{
			sound240.release();
			sound240=null;
		}
		if (sound250 != null) 	
		{
			sound250.release();
			sound250=null;
		}
		// All seven counters are stopped and cleared in the same order they were created.
		if (hundredsCounter != null) 
		{
			hundredsCounter.stop();
			hundredsCounter = null;
			tensCounter.stop();
			tensCounter = null;
			onesCounter.stop();
			onesCounter = null;
			tenthsCounter.stop();
			tenthsCounter = null;
			hundredthsCounter.stop();
			hundredthsCounter = null;
			thousandthsCounter.stop();
			thousandthsCounter = null;
			tenThousandthsCounter.stop();
			tenThousandthsCounter = null;
		}
	}

	@Override  
	protected void onNewIntent(Intent intent) 
	{  
		super.onNewIntent(intent);  
		// setIntent makes later getIntent() calls return this newest intent instead of the one
		// that started the activity.
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		Intent intent_task;
		if (itemId == 1) { 
			// The level goes up by one and stops at 7. For example, 7 becomes 8, then goes back to
			// 7, and the same frame is sent again.
			volumeLevel++;
			if (volumeLevel > 7)
				volumeLevel = 7;
			intent_task = new Intent("com.miberix");
			intent_task.putExtra("broadcast_task", 102);
			// The frame is built from fixed arguments 10, 0, 1, 545 and the clamped level, then
			// sent as a task 102 broadcast.
			intent_task.putExtra("broadcast_result", ParameterEncoder.buildFrame(
					10, 0, 1, 545, volumeLevel));
			sendBroadcast(intent_task);
			broadcastPending = 0;
		} else if (itemId == 2) {
			// Both bounds are checked here, so any starting value ends up within 1..7.
			volumeLevel--;
			if (volumeLevel < 1)
				volumeLevel = 1;
			if (volumeLevel > 7)
				volumeLevel = 7;
			intent_task = new Intent("com.miberix");
			intent_task.putExtra("broadcast_task", 102);
			intent_task.putExtra("broadcast_result", ParameterEncoder.buildFrame(
					10, 0, 1, 545, volumeLevel));
			sendBroadcast(intent_task);
			broadcastPending = 0;
		} else if (itemId == 3) {
			// This only sets the static flag; onDestroy clears it again.
			windowLocked = true;
		} else if (itemId == 4) {
			SharedPreferences prefs = getSharedPreferences("Park_transparent", 0);
			int currentTrans = prefs.getInt("transparent", 0);
			// The stored flag flips between 0 and 1 and is committed before the screen is rebuilt,
			// so the next onCreate starts in the new mode.
			int newTrans = currentTrans == 0 ? 1 : 0;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("transparent", newTrans);
			editor.commit();
			// Turning the flag off swaps in the simple layout and then removes the overlay.
			// Turning it on builds the overlay first and then sets the transparent layout.
			if (newTrans == 0) {
				setContentView(R.layout.park_simple);
				removeOverlayViews();
			} else {
				showOverlayWindow(1);
				setContentView(R.layout.park_simple_transparent);
			}
			parkGauges[0] = (Gauge_park) findViewById(R.id.Gauge_park);
			broadcastPending = 0;
		}
		return super.onOptionsItemSelected(item);
	}

	//----------------------------------------------------------------------------  
	//		закрытие Меню
	//----------------------------------------------------------------------------  
	@Override
	public void onOptionsMenuClosed(Menu menu) 
	{
		super.onOptionsMenuClosed(menu);
		// On API 33 and up, the menu is invalidated after it closes, so onCreateOptionsMenu runs
		// again the next time it opens.
		if (Build.VERSION.SDK_INT >= 33) 
		{
			invalidateOptionsMenu();
		}
	}
	//-----------------------------------------------------------------  
	//           обработка ухода в свернутое состояние
	//-----------------------------------------------------------------  
	@Override  
	public void onPause() 
	{
		super.onPause();  
		Intent intent_task = new Intent("com.miberix");
		intent_task.putExtra("broadcast_task", 11);
		// Task 11 is sent on every pause, and the same broadcast is sent again on destroy.
		sendBroadcast(intent_task);
		uiHandler.removeCallbacks(tickTask);
		pulseHandler.removeCallbacks(pulseTask); 
		// The counters are stopped but not cleared, so the same objects stay for the next resume.
		resetCounters();
	}  
	//-----------------------------------------------------------------  
	//           чтение savedInstanceState
	//-----------------------------------------------------------------  
	@Override  
	protected void onRestoreInstanceState(Bundle savedInstanceState)   
	{  
		super.onRestoreInstanceState(savedInstanceState);  
		// This reads the value that onSaveInstanceState stores under "interval".
		savedInterval = savedInstanceState.getInt("interval");
	}  
	//-----------------------------------------------------------------  
	//           обработка возврата в норм.режим 
	//-----------------------------------------------------------------  
	@Override
	public void onResume() 
	{
		super.onResume();  
		// Both tasks start 100 ms after each resume, which pairs with their removal in onPause.
		uiHandler.postDelayed(tickTask,100);
		pulseHandler.postDelayed(pulseTask,100); 
		// The step is reset to 1 and broadcastPending to 0, so the next advanceInterval sends the
		// start command.
		intervalStep = 1; 
		broadcastPending = 0;
	}  
	//-----------------------------------------------------------------  
	//                 запись savedInstanceState   
	//-----------------------------------------------------------------  
	@Override  
	protected void onSaveInstanceState(Bundle outState)   
	{  
		super.onSaveInstanceState(outState);  
		// Only savedInterval survives recreation; the other counters start from their field
		// defaults.
		outState.putInt("interval", savedInterval); 
	}  
	//-----------------------------------------------------------------  
	//            обработка Останова 
	//-----------------------------------------------------------------  
	@Override
	public void onStop() 
	{
		super.onStop();  
	}
}
