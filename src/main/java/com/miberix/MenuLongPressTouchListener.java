/*
 * Tells a short tap on the menu button from a long press. Touch-down arms longPressRunnable for 1
 * s, and release cancels it. On release the menu opens only if buttonState still matches the value
 * seen at the last release.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuLongPressTouchListener
    implements android.view.View.OnTouchListener
{
    final ServiceListActivity_B6 activity;
    private final Runnable longPressRunnable;
    /**
     * Holds the buttonState from construction or from the last release after a change, and is used
     * to spot a change made during a press.
     */
    private int lastMenuState;
    private final Handler handler;

    MenuLongPressTouchListener(ServiceListActivity_B6 playactivity, Handler handler1, Runnable runnable)
    {
        super();
        activity = playactivity;
        lastMenuState = playactivity.buttonState;
        handler = handler1;
        longPressRunnable = runnable;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            handler.postDelayed(longPressRunnable, 1000L);
            return true;

        case MotionEvent.ACTION_UP:
            handler.removeCallbacks(longPressRunnable);
            // If the state is unchanged, the press counts as a tap. If something, such as the
            // delayed runnable, changed it, the new value is stored and no menu opens. For
            // example, with stored 1, a long press that sets 0 stores 0, and the next short tap
            // then opens the menu.
            if (lastMenuState == activity.buttonState)
            {
                activity.openOptionsMenu();
                return true;
            } else
            {
                lastMenuState = activity.buttonState;
                return true;
            }

        case MotionEvent.ACTION_MOVE:
            return true;

        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture only disarms the timer and opens nothing.
            handler.removeCallbacks(longPressRunnable);
            return false;
        }
        return false;
    }
}
