/*
 * Handles touches on the floating menu button: a press schedules the given long-press runnable
 * after one second, and a release cancels it and opens the options menu. A release that finds the
 * menu button state changed since the last release only records the new state instead of opening
 * the menu.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MenuButtonTouchListener implements OnTouchListener 
{
	final MainActivity activity;
	
	private final Handler handler;
	private final Runnable longPressRunnable;
    /**
     * Copy of menuButtonState taken at construction and refreshed only by a release that sees a
     * different state.
     */
    private int savedState;
    
    MenuButtonTouchListener(MainActivity activity, Handler handler, Runnable longPressRunnable)
    {
    	this.activity = activity;
    	this.handler = handler;
    	this.longPressRunnable = longPressRunnable;
    	this.savedState = activity.menuButtonState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        boolean handledHere = false;
        
        switch (event.getAction()) 
        {
	        case MotionEvent.ACTION_DOWN: {
                handledHere = true;
            	// Posted on every down, so each gesture needs a matching up or cancel to remove
            	// it.
            	handler.postDelayed(longPressRunnable, 1000);
            	break;
	        }
            case MotionEvent.ACTION_MOVE: {
                handledHere = true;
            	break;
            }
            case MotionEvent.ACTION_UP: {
                handledHere = true;
            	handler.removeCallbacks(longPressRunnable);
            	// An unchanged state means a plain tap; a changed one is treated as the end of a
            	// long press.
            	if (savedState == activity.menuButtonState) 
            	{
            		activity.openOptionsMenu();
                }
            	else
            	{
                	savedState = activity.menuButtonState;
                }
            	break;
            }
            // Cancel removes the pending long press but returns false and leaves savedState as it
            // was.
            case MotionEvent.ACTION_CANCEL: {
            	handler.removeCallbacks(longPressRunnable);
            	break;
            }
        }
        
        return handledHere;
    }
}
