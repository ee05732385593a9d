/*
 * ViewPager that also feeds touch events to a GestureDetector supplied through setGestureDetector.
 * The detector sees an event only when the pager's own handling returned true, and it must be set
 * before such an event arrives.
 */
package com.miberix;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attr) {
        super (context, attr);
    }
    private GestureDetector gestureDetector;
    @Override
    public boolean onTouchEvent(MotionEvent e) {
            boolean result = super.onTouchEvent(e);
            result = result && this.gestureDetector.onTouchEvent(e);
            return result;
    }
    
	public void setGestureDetector(GestureDetector mGestureDetector)
	{
		this.gestureDetector = mGestureDetector;
	}
}
