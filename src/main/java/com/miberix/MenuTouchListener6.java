/*
 * Tells a short tap on the menu view apart from a hold: pressing schedules the given runnable to
 * run after one second, and releasing cancels it and opens the options menu only when the screen's
 * menuButtonState has not changed since the previous release.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

    class MenuTouchListener6 implements View.OnTouchListener {
        final Graf_multiscreen screen;
        private final Handler handler;
        private final Runnable longPressRunnable;
        private int lastValue;

        MenuTouchListener6(Graf_multiscreen screen, Handler handler, Runnable longPressRunnable) {
            this.screen = screen;
            this.handler = handler;
            this.longPressRunnable = longPressRunnable;
            // Starting value for the comparison made on the first release.
            lastValue = screen.menuButtonState;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The hold action runs only if no ACTION_UP arrives within 1000 ms.
                    handler.postDelayed(longPressRunnable, 1000);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Returning true keeps the gesture, so ACTION_UP is still delivered here.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Removing the callback keeps a hold action from firing after release.
                    handler.removeCallbacks(longPressRunnable);
                    // An unchanged state counts as a plain tap; lastValue is then left as it is.
                    if (lastValue == screen.menuButtonState) {
                        screen.openOptionsMenu();
                        return true;
                    }
                    // The state changed since the last release, so the menu is not opened and the
                    // new state becomes the baseline for the next tap.
                    lastValue = screen.menuButtonState;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(longPressRunnable);
                    return false;
            }
            return false;
        }
    }
