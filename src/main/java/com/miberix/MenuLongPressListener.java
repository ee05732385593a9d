/*
 * Tells a tap from a long press on the menu button. Pressing schedules the given runnable for 1000
 * ms later; releasing before then cancels it and opens the options menu.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuLongPressListener implements View.OnTouchListener {

    private final Handler handler;
    private final Runnable runnable;
    /**
     * Last menuVisible value seen; a different value at release means the delayed runnable has
     * already changed it.
     */
    private int visibleState;
    private final ServiceListActivity_B1 activity;

    MenuLongPressListener(ServiceListActivity_B1 activity, Handler mHandler, Runnable mRunnable) {
        this.activity = activity;
        handler = mHandler;
        runnable = mRunnable;
        visibleState = activity.menuVisible;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(runnable, 1000);
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(runnable);
                // Example: menuVisible is 1, the finger is held for 1.2 s and the runnable sets it
                // to 0; on release 1 != 0, so the snapshot becomes 0 and no menu opens.
                if (visibleState == activity.menuVisible) {
                    activity.openOptionsMenu();
                } else {
                    visibleState = activity.menuVisible;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(runnable);
                return false;
        }
        return false;
    }
}
