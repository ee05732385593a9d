/*
 * Shows the about layout, keeps the warning data passed in its starting intent and posts a
 * finishing task to run five seconds later.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class about extends Activity {
	private final int delayMs = 5000;
	private Handler delayHandler = new Handler();
	private Runnable finishTask = new AboutFinisher(this);
    int[] warnValues;
    int warnNumber;
    String sourceName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Intent startIntent = getIntent();
		// Missing extras give null for the string and the array and 0 for the number.
		sourceName = startIntent.getStringExtra("from_warn");
		warnNumber = startIntent.getIntExtra("nomer_warn",0);
		warnValues = startIntent.getIntArrayExtra("value_warn");
		// The finisher is given this activity; delayMs is 5000 ms.
		delayHandler.postDelayed(finishTask, delayMs);    
    } // create

 @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates getIntent(); the fields keep the values read in onCreate.
        setIntent(intent);
        Log.e("myLogs", "onNewIntent ");
    } // onNewIntent

    @Override
    public void onResume() {
        super.onResume();
    } // onResume
} //// public class
