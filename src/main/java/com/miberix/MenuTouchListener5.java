/*
 * Tells a tap from a long press on the menu button. A touch-down schedules the long-press task for
 * 500 ms, and a lift cancels it. The options menu opens only if menuButtonVisible still equals the
 * value recorded at the previous lift.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener5 implements View.OnTouchListener{
	final Warning_two owner;
	private final Handler handler;
	private final Runnable longPressTask;
	private int lastState;	
	MenuTouchListener5(Warning_two pOwner, Handler pHandler, Runnable pLongPressTask) {
		owner = pOwner;
		handler=pHandler;		
		longPressTask=pLongPressTask;
		lastState=owner.menuButtonVisible;
	}	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		boolean eventConsumed = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{							
				int duration=500;							
				handler.postDelayed(longPressTask, duration);
				break;
			}
			// Moves are consumed but leave the long press pending, so holding still or sliding
			// both count as a hold.
			case MotionEvent.ACTION_MOVE:{							
				break;
			}

		case MotionEvent.ACTION_UP:{							
			handler.removeCallbacks(longPressTask);
			// A changed value means the button was toggled since the last lift, so the menu is
			// skipped and the new value becomes the baseline for the next tap.
			if (lastState==owner.menuButtonVisible){
				owner.openOptionsMenu();
			} else {
				lastState=owner.menuButtonVisible;
			}										   						
			break;
		}	
		case MotionEvent.ACTION_CANCEL:{
			handler.removeCallbacks(longPressTask);
			eventConsumed = false;
			break;
		}
		default:{
			eventConsumed = false;
			break;					
		}	     		
		}
		return eventConsumed; 
	}  
}
