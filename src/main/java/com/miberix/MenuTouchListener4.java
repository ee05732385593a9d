/*
 * Tells a short tap from a long press on the menu overlay. A press schedules the supplied runnable
 * on the handler one second later, and lifting or cancelling withdraws it if it has not run yet.
 * On lift the activity's flag is compared with the value last remembered: if they are equal the
 * options menu opens, and if they differ the newer value is kept.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener4 implements View.OnTouchListener {
    private final Handler handler;
    /**
     * Starts as the flag at construction and is updated only on a lift that finds the flag
     * changed, so one changed press never opens the menu.
     */
    private int lastMenuState;
    private final Runnable pressRunnable;
    final Trip_multiscreen_nogaz activity;

    MenuTouchListener4(Trip_multiscreen_nogaz activity, Handler handler, Runnable pressRunnable) {
        this.activity = activity;
        this.handler = handler;
        this.pressRunnable = pressRunnable;
        this.lastMenuState = activity.menuButtonEnabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a long press toggles the button's visibility
                this.handler.postDelayed(this.pressRunnable, 1000);
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                // Removing first stops a press released before one second from firing later.
                this.handler.removeCallbacks(this.pressRunnable);
                consumed = true;
                // a short tap opens the menu; after a toggle only the state is remembered
                if (this.lastMenuState == this.activity.menuButtonEnabled) {
                    this.activity.openOptionsMenu();
                } else {
                    this.lastMenuState = this.activity.menuButtonEnabled;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                consumed = true;
                break;
            // Cancel drops the pending runnable and returns false, opening no menu and leaving
            // lastMenuState unchanged.
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacks(this.pressRunnable);
                break;
        }
        return consumed;
    }
}
