/*
 * Drags a floating overlay window with the finger and turns a one-second hold into a switch to the
 * plain parking layout. A touch-down arms the long-press task and records where the window and the
 * finger started. A move past a small dead zone cancels that task and moves the window. Lifting
 * the finger acts on the flags the long-press task may have set, then saves the window position.
 * The drag flags live on the owner, so the posted task and this listener share them.
 */
package com.miberix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener2 implements View.OnTouchListener{
	final Warning_two owner;
	private int lastState;
	private final Runnable longPressTask;
	private final Handler handler;
	private int startX;
	private int startY;
	/**
	 * Raw screen coordinates are used because the view moves with the window, so coordinates
	 * relative to the view would shift under the finger during the drag.
	 */
	private float downRawX;
	private float downRawY;	
	DragTouchListener2(Warning_two pOwner, Handler pHandler, Runnable pLongPressTask) {
		owner = pOwner;
		handler=pHandler;
		longPressTask=pLongPressTask;	
		lastState=owner.overlayStage;
	}	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		boolean eventConsumed = true;

		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			int duration=1000;
			handler.postDelayed(longPressTask, duration);  					
			startX = owner.overlayParams.x;
			startY = owner.overlayParams.y;							
			downRawX = event.getRawX();
			downRawY = event.getRawY();									           
			owner.overlayDragX=0;
			owner.overlayDragY=0;		
			owner.overlayDragStart=0;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			//получаем текущие координаты перемещения
			// и разницу между начальной и конечной точками
			float touchX, touchY;
			int aX, aY;
			touchX = event.getRawX();
			touchY = event.getRawY();
			aX = (int)(touchX - downRawX);
			aY = (int)(touchY - downRawY);														
			// Example: a delta of 7 and -4 leaves the window and the pending long press alone; 12
			// on either axis cancels the press and starts the drag.
			if (Math.abs(aX)>10||Math.abs(aY)>10){									
				handler.removeCallbacks(longPressTask);
				// x moves opposite to the finger and y follows it: 20 pixels right from a startX
				// of 300 gives x 280.
				int x = (startX - aX);
				int y = (startY + aY);													    	
				owner.overlayParams.x = x;															
				owner.overlayParams.y = y;	
				owner.windowManager.updateViewLayout ( owner.overlayLayout, owner.overlayParams );
				owner.overlayDragX=1;	
				owner.overlayDragStart=0;	
			}										        
			break;
		}
		case MotionEvent.ACTION_UP:{
			handler.removeCallbacks(longPressTask);	
			if (lastState!=owner.overlayStage){										
				lastState=owner.overlayStage;										
			}
			// overlayDragY is cleared on every down and every up here, so a 1 can only come from
			// other code run while the finger was held.
			if (owner.overlayDragY==1){
				Log.e("state"," Было долгое нажатие ");
				SharedPreferences pref5 = owner.getSharedPreferences("Park_transparent", 0);
				SharedPreferences.Editor edit5 = pref5.edit();
				edit5.putInt("transparent", (int) 0);
				edit5.commit();
				owner.setContentView(R.layout.park_simple);
				owner.removeOverlayViews();
				owner.parkGauges[0] = (Gauge_park) owner.findViewById(R.id.Gauge_park);	   							
			}

			owner.overlayDragX=0;
			owner.overlayDragY=0;
			owner.overlayDragStart=0;	
			// The position is saved on every lift, a plain tap included, so the next start can
			// restore it.
			SharedPreferences pref4 = owner.getSharedPreferences("Informer__pos2", 0);
			SharedPreferences.Editor edit4 = pref4.edit();
			edit4.putInt("params_x", (int) owner.overlayParams.x);
			edit4.putInt("params_y", (int) owner.overlayParams.y);
			edit4.commit();  						
			break;
		}
		case MotionEvent.ACTION_CANCEL:{
			handler.removeCallbacks(longPressTask);
			// A cancelled gesture cancels the pending long press and does not save the position.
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
