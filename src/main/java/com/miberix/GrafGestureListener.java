/*
 * Turns single taps on a view into calls on the hosting Graf_multiscreen activity: the bottom-left
 * corner calls onClick_period_choose, the top-right corner onClick_masshtab_choose, and any other
 * tap onClick_param_choose. Down, fling, scroll and double tap are consumed with no action, and
 * long press does nothing.
 */
package com.miberix;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GrafGestureListener extends GestureDetector.SimpleOnGestureListener {

	
	private final View view;
	/**
	 * Must be a Graf_multiscreen, or every confirmed tap throws ClassCastException.
	 */
	private final Activity activity;
	
	public GrafGestureListener(View view, Activity activity)
	{
		this.view = view;
		this.activity = activity;
	}
	
    /**
     * Returning true from onDown lets the detector keep receiving the gesture and report the later
     * tap.
     */
    @Override 
    public boolean onDown(MotionEvent event) {
        return true;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {
        return true;
    }   
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
    {
        return true;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) 
    {
        return true;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) 
    {
        int x = (int) e.getX();
        int y = (int) e.getY();
        
        // Corners are the outer fifth on each axis; on a 500 by 1000 view, a tap at (50, 900) has
        // y above 800 and x below 100, so it takes this first branch.
        if (y > view.getHeight() * 0.8 && x < view.getWidth() * 0.2)
        {
            ((Graf_multiscreen)activity).onClick_period_choose(view);
        }
        else if (y < view.getHeight() * 0.2 && x > view.getWidth() * 0.8)
        {
            ((Graf_multiscreen)activity).onClick_masshtab_choose(view);
        }
        else
        {
            ((Graf_multiscreen)activity).onClick_param_choose(view);
        }
        
        return true;
    }
    
    @Override
    public void onLongPress (MotionEvent e)
    {
    }
}
