package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for menu button on Graf_multiscreen_offline.
 * A short tap opens the options menu; holding for 1s runs the long-press runnable.
 */
class MenuTouchListener implements View.OnTouchListener {
    final Graf_multiscreen_offline screen;
    private final Handler handler;
    private final Runnable longPressRunnable;

    // Track menu state changes
    private int lastMenuState;

    MenuTouchListener(Graf_multiscreen_offline targetActivity, Handler handler, Runnable longPressRunnable) {
        this.screen = targetActivity;
        this.handler = handler;
        this.longPressRunnable = longPressRunnable;
        this.lastMenuState = screen.menuVisible;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // After 1 s the long-press runnable runs; this is expected to change menuVisible.
                handler.postDelayed(longPressRunnable, 1000);
                return true;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_UP:
                // Releasing before 1 s cancels the pending long press.
                handler.removeCallbacks(longPressRunnable);
                // Check if state changed during touch
                if (lastMenuState == screen.menuVisible) {
                    // State hasn't changed - it was a short tap, open options menu
                    screen.openOptionsMenu();
                } else {
                    // State changed - update last known state
                    lastMenuState = screen.menuVisible;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also drops the pending long press.
                handler.removeCallbacks(longPressRunnable);
                return true;
        }

        // Other actions are not consumed.
        return false;
    }
}
