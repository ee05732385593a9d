/*
 * Touch handler for the menu button that tells a tap from a long press, using a delayed runnable
 * and a snapshot of menuButtonState.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener8 implements View.OnTouchListener {

	final Trip_multiscreen activity;
	private final Handler handler;
	private final Runnable runnable;
	/**
	 * Holds the state seen at the last release; a different current state means the long-press
	 * runnable fired in between.
	 */
	private int var_state;
	
	MenuTouchListener8(Trip_multiscreen tm, Handler han, Runnable run) {
		activity = tm;
		handler = han;
		runnable = run;
		var_state = activity.menuButtonState;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean onstate = true;
		int action = event.getAction();
		
		switch(action) {
	      case MotionEvent.ACTION_DOWN:
	  		// Holding for 1000 ms lets the runnable run; an earlier release cancels it below.
	  		handler.postDelayed(runnable,1000);
	         break;
	      case MotionEvent.ACTION_UP:
	  		handler.removeCallbacks(runnable); 
			// a long press toggled the button state, so this release does not open the menu
			if (var_state == activity.menuButtonState) {
				activity.openOptionsMenu();
			} else {
				var_state = activity.menuButtonState;
			}
	         break;
	      case MotionEvent.ACTION_MOVE:
	         break;
	      case MotionEvent.ACTION_CANCEL:
	  		handler.removeCallbacks(runnable);
	         onstate = false;
	         break;
	      default:
	         // Returning false for other actions leaves them unconsumed.
	         onstate = false;
	         break;
	      }
		return onstate;
	}
}
