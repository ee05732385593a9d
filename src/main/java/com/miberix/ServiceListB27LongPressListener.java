/*
 * Touch listener that tells a tap on the menu button from a long press. Pressing schedules the
 * supplied runnable after 1000 ms, and releasing or cancelling removes it. On release it compares
 * the activity's menuButtonVisible with the value saved at the last change. An unchanged value
 * opens the options menu; a changed one is saved instead, and the menu stays shut.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ServiceListB27LongPressListener implements View.OnTouchListener
{
    private final Handler handler;
    private final Runnable longPressRunnable;
    /**
     * Snapshot of menuButtonVisible, taken in the constructor and again after each release that
     * finds the value changed.
     */
    private int savedMenuState;
    final ServiceListActivity_B27 activity;

    ServiceListB27LongPressListener(final ServiceListActivity_B27 activity, final Handler handler, final Runnable longPressRunnable) {
        this.activity = activity;
        this.handler = handler;
        this.longPressRunnable = longPressRunnable;
        this.savedMenuState = this.activity.menuButtonVisible;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // MOVE, DOWN and UP consume the event; CANCEL and any other action return false.
        boolean b = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                b = true;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.handler.postDelayed(this.longPressRunnable, 1000L);
                b = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.handler.removeCallbacks(this.longPressRunnable);
                // a long press toggled the button state; only a short tap opens the menu
                if (this.savedMenuState == this.activity.menuButtonVisible) {
                    this.activity.openOptionsMenu();
                }
                else {
                    this.savedMenuState = this.activity.menuButtonVisible;
                }
                b = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.handler.removeCallbacks(this.longPressRunnable);
                // Cancel only drops the pending runnable and leaves savedMenuState as it was.
                break;
            }
        }
        return b;
    }
}
