/*
 * Touch handler for the menu button that tells a tap from a long press. ACTION_DOWN schedules
 * longPressRunnable 1000 ms ahead, and releasing sooner cancels it and opens the options menu. A
 * long press is recognised afterwards by comparing activity.buttonVisible with lastMenuState, so
 * the runnable passed in must change buttonVisible for that check to work.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener3 implements View.OnTouchListener {
    final Taxi_multiscreen activity;
    private int lastMenuState;
    private final Runnable longPressRunnable;
    private final Handler longPressTimeout;

    MenuTouchListener3(Taxi_multiscreen activity, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.longPressTimeout = handler;
        this.longPressRunnable = runnable;
        // Snapshot of the button state taken at construction; it is updated only after a long
        // press has changed it.
        this.lastMenuState = activity.buttonVisible;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean res = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                res = true;
                this.longPressTimeout.postDelayed(this.longPressRunnable, 1000);
                break;
            case MotionEvent.ACTION_UP:
                res = true;
                this.longPressTimeout.removeCallbacks(this.longPressRunnable);
                // a long press toggled the button state, so skip opening the menu
                if (this.lastMenuState != this.activity.buttonVisible) {
                    this.lastMenuState = this.activity.buttonVisible;
                    break;
                } else {
                    this.activity.openOptionsMenu();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                res = true;
                break;
            // Cancel drops any pending long press but returns false, unlike the other actions
            // handled here.
            case MotionEvent.ACTION_CANCEL:
                this.longPressTimeout.removeCallbacks(this.longPressRunnable);
                break;
        }
        return res;
    }
}
