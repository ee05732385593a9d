/*
 * Title-less alert screen that wakes the device, lifts the keyguard, plays a sound on creation
 * and, while resumed, runs a handler-driven task and broadcasts commands on the "com.miberix"
 * action. onCreate builds the wake lock, keyguard lock, five media players, seven tone generators,
 * a broadcast receiver and the periodic task. onResume and onPause start and cancel that task and
 * take or drop screen control, and onDestroy releases everything. Menu items and view click
 * handlers send command frames or switch tone generators.
 */
package com.miberix;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Warning_two_old extends Activity {
    protected PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Created in onCreate, then released and nulled in onDestroy.
     */
    MediaPlayer parkSound, sound30,sound40,sound50,sound70,sound90;
    /**
     * All seven are created together in onCreate, so code that null-checks stage0 treats the other
     * six as present too.
     */
    ToneGenerator stage0, stage1, stage2, stage3, stage4, stage5, stage6;
    static boolean initialized = false;      
    static int[] keyTable = new int[256];
    BroadcastReceiver commandReceiver;

    String statusText = "";
    Handler tickHandler;  // Обработчик тиков
    Handler idleHandler = new Handler();
    Runnable tickTask = new FinishWarningTwoOldRunnable(this);
	Runnable pollTask = null;
	int retryCount = 0;
    /**
     * Saved and restored under the "interval" key when the activity's instance state is recreated.
     */
    int interval = 10;
    /**
     * Set back to 1 on every resume.
     */
    int resumeFlag = 1;	// Флаг возобновления работы
    /**
     * Incremented by sendTick for each warning frame it broadcasts.
     */
    int sentCount = 0;	// Счетчик посланных тиков
    int elapsedCount = 0;
	
/**
 * Broadcasts task code 102 with the frame PacketBuilder builds for 44, on the same action the
 * receiver registered in onCreate listens for.
 */
private void sendWarningBroadcast() {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task",102);
        intent.putExtra("broadcast_result",PacketBuilder.build(44));
        sendBroadcast(intent);
    };

              @Override                
				protected void onCreate(Bundle 	icicle) { // Создание
                    super.onCreate(icicle);
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(R.layout.park_simple);
                    PowerManager pm =  (PowerManager) getSystemService(POWER_SERVICE);
                    // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired;
                    // the lock is released in onStop and onDestroy and taken again in onResume.
                    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
                    wakeLock.acquire(); // Отключить засыпание
                    KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                    keyguardLock =	keyguardManager.newKeyguardLock("TAG");
					keyguardLock.disableKeyguard(); // Снять блокировку экрана
           	       		TextView myTxt  = (TextView)findViewById(R.id.txtName);
           	       		TextView myTxt1 = (TextView)findViewById(R.id.txtName1);
						myTxt.setText("- -");  // Стираем числа   	       		
           	       		parkSound  = MediaPlayer.create(this, R.raw.park);
           	       		parkSound.start();    // Звук 
           	       		sound30    = MediaPlayer.create(this, R.raw.d30);
   	      	    		sound40    = MediaPlayer.create(this, R.raw.d40);
						sound50   = MediaPlayer.create(this, R.raw.d50);
						sound70   = MediaPlayer.create(this, R.raw.d70);
						sound90   = MediaPlayer.create(this, R.raw.d90);
						stage0 =  new ToneGenerator(0);
						stage1 =  new ToneGenerator(1);
						stage2 =  new ToneGenerator(2);
						stage3 =  new ToneGenerator(3);
						stage4 =  new ToneGenerator(4);
						stage5 =  new ToneGenerator(5);
						stage6 =  new ToneGenerator(6);
	                    // Связываем приемник
                     		commandReceiver = new TestResultReceiver(this);
                     		// The receiver is given this activity and hears the "com.miberix"
                     		// action; it stays registered until onDestroy.
                     		IntentFilter intFilt = new IntentFilter("com.miberix"); 
                     		registerReceiver(commandReceiver,intFilt); 						
						tickHandler = new Handler();
				 		// The refresher is given the handler it runs on; it is first posted in
				 		// onResume, not here.
				 		pollTask = new PeriodicRefresher(this,tickHandler);	
						tickHandler.removeCallbacks(pollTask);                              
            } // *** СОЗДАНИЕ ***


		@Override
        public boolean onCreateOptionsMenu(Menu menu) {
               // Item ids 1 and 2 are the cases handled in onOptionsItemSelected.
               menu.add(0, 1, 0, "Вкл");
               menu.add(0, 2, 0, "Выкл");
            return super.onCreateOptionsMenu(menu);
        } // КОНЕЦ - onCreateOptionsMenu

		@Override
        public void onDestroy() {
			super.onDestroy();
			// The isHeld check matters because onStop may already have released the lock, and a
			// reference-counted wake lock throws on an extra release.
			if (wakeLock.isHeld()) wakeLock.release();
			keyguardLock.reenableKeyguard();
            // Task code 11 is broadcast both here and in onPause.
            Intent intent5 = new Intent("com.miberix");
            intent5.putExtra("broadcast_task",11); 
            sendBroadcast(intent5);
			unregisterReceiver(commandReceiver);
			// Cancels any pending run of the periodic task so it cannot fire after the activity is
			// gone.
			tickHandler.removeCallbacks(pollTask);			
            if (parkSound != null){
                parkSound.release();
                parkSound = null;
            }
            if (sound30 != null){
                sound30.release();
                sound30 = null;
            }
             if (sound40 != null){
                sound40.release();
                sound40 = null;
            }          
             if (sound50 != null){
                sound50.release();
                sound50 = null;
            }               
			if (sound70 != null){
                sound70.release();
                sound70 = null;
            }
             if (sound90 != null){
                sound90.release();
                sound90 = null;
            }   
			// Checking stage0 alone is enough because onCreate creates all seven generators
			// together.
			if (stage0 != null){
                stage0.stop();
				stage0 = null;
				stage1.stop();
				stage1 = null;
				stage2.stop();
				stage2 = null;
				stage3.stop();
				stage3 = null;
				stage4.stop();
				stage4 = null;
				stage5.stop();
				stage5 = null;
				stage6.stop();
				stage6 = null;
            }   			
        } // *** УНИЧТОЖЕНИЕ АКТИВНОСТИ ***

		@Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Stores the new intent so later getIntent() calls return it instead of the first one.
            setIntent(intent);
        }
			
		    @Override
            public boolean onOptionsItemSelected(MenuItem item) {
               switch (item.getItemId()) {
                       case 1:
							Intent intent1 = new Intent("com.miberix");
	                     	intent1.putExtra("broadcast_task",102);                		
							// Both items build the same frame and differ only in the last
							// argument: 1 for item 1 and 0 for item 2.
							intent1.putExtra("broadcast_result",ParameterEncoder.buildFrame(10,0,1,529,1));
                     	    sendBroadcast(intent1);
							break;                       
					   case 2:
					        Intent intent2 = new Intent("com.miberix");
	                     	intent2.putExtra("broadcast_task",102);                		
							intent2.putExtra("broadcast_result",ParameterEncoder.buildFrame(10,0,1,529,0));
                    	 	sendBroadcast(intent2);
							break;
                 }
                 return super.onOptionsItemSelected(item);
            } // onOptionsItemSELECTED

		 @Override
            public void onPause() {
				super.onPause();
                 Intent intent5 = new Intent("com.miberix");
                 intent5.putExtra("broadcast_task",11); 
                 sendBroadcast(intent5);
				 // Cancels the pending task; onResume posts it again after 100 ms.
				 tickHandler.removeCallbacks(pollTask);	
					stopAllStages();	
            } // PAUSE
  
		@Override		
		 protected void onRestoreInstanceState(Bundle savedInstanceState) { // Восстановление значений
            super.onRestoreInstanceState(savedInstanceState);
            // getInt returns 0 if the key is missing.
            interval = savedInstanceState.getInt("interval");
        } 

  @Override
           public void onResume() {
                 super.onResume();	
                 // The isHeld check keeps the lock from being acquired twice, which would need two
                 // releases.
                 if (!wakeLock.isHeld()) wakeLock.acquire(); // Отключить засыпание
                 keyguardLock.disableKeyguard(); // Снять блокировку экрана
				// The first run comes 100 ms after each resume; the refresher holds the same
				// handler.
				tickHandler.postDelayed(pollTask,100);
                 resumeFlag = 1;
           } 
		 @Override
        protected void onSaveInstanceState(Bundle outState) {
               super.onSaveInstanceState(outState);
               outState.putInt("interval", interval);
        }   
 
		  @Override
        public void onStop()
        {
           super.onStop();
           // Drops screen control while hidden; onResume takes it back.
           if (wakeLock.isHeld()) wakeLock.release();
           keyguardLock.reenableKeyguard();
        }		
	
  /**
   * Stops all seven generators but keeps the fields, so they can be started again later.
   */
  public void stopAllStages(){
  if (stage0 != null){
	stage0.stop();
	stage1.stop();
	stage2.stop();
	stage3.stop();
	stage4.stop();
	stage5.stop();
	stage6.stop();
  }               
  } // stopAllStages 

  /**
   * Sends one warning frame and counts it in sentCount.
   */
  public void sendTick() {
    sendWarningBroadcast();
	sentCount ++;
    }	
	
  /**
   * Click handler that switches from generator stage1 to stage0.
   */
  public void decInterval(View view){
	stage1.stop();
	stage0.start();
  }
      
 /**
  * Click handler that switches from stage0 to stage1; both handlers rely on onCreate having built
  * the generators.
  */
 public void incInterval(View view){
    stage0.stop();
    stage1.start();
    }

} // public class
