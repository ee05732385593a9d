/*
 * Tells a long press from a tap on the view. Touch-down schedules the callback on the given
 * handler after 1000 ms, and release or cancel removes it if it is still pending. A release opens
 * the options menu only if activity.menuVisible still matches the value last seen, so a press
 * whose callback changed it does not also open the menu.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class LongPressTouchListener implements View.OnTouchListener {
    final ServiceListActivity_B7 activity;

    private final Handler handler;
    private final Runnable callback;
    private int savedPosition;

    LongPressTouchListener(ServiceListActivity_B7 activity, Handler handler, Runnable callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        this.savedPosition = activity.menuVisible;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(callback, 1000L);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(callback);
                if (savedPosition == activity.menuVisible) {
                    activity.openOptionsMenu();
                } else {
                    // Re-syncs so that the following tap opens the menu.
                    savedPosition = activity.menuVisible;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(callback);
                break;
            default:
                consumed = false;
        }
        return consumed;
    }
}
