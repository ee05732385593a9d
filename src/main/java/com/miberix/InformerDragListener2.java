/*
 * Moves a floating overlay window with the finger and remembers where it was left. A press arms a
 * long-press runnable on the given handler for 1000 ms. Moving more than 10 pixels cancels it and
 * starts a drag, which recomputes the window position in 10-pixel steps, clamps it to the display
 * and applies it through the window manager. Release or cancel removes the pending runnable, and
 * release also writes the final x and y to the Informer__pos preferences. The service's dragState
 * becomes 1 once a drag has moved the window and returns to 0 on press and release.
 */
package com.miberix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that drags the Informer window and saves its position.
 * Holding for 1s without dragging runs the long-press runnable.
 */
class InformerDragListener2 implements View.OnTouchListener {
    private final Handler handler;
    private final Runnable longPressRunnable;
    final AlertService_bind service;

    // Track state for drag operation
    private int downX;
    /**
     * Window position and raw touch point at press time. Every move is measured from these rather
     * than from the previous event, so rounding errors do not add up.
     */
    private int downY;
    private float downRawX;
    private float downRawY;
    /**
     * Copy of the service's informerState, taken at construction and refreshed on release.
     */
    private int savedBi;

    InformerDragListener2(AlertService_bind targetService, Handler handler, Runnable longPressRunnable) {
        this.service = targetService;
        this.handler = handler;
        this.longPressRunnable = longPressRunnable;
        this.savedBi = service.informerState;
    }

    @Override
    public boolean onTouch(@SuppressWarnings("unused") View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(longPressRunnable, 1000);
                downX = service.informerParams4.x;
                downY = service.informerParams4.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                service.dragState = 0;
                return true;

            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);

                if (savedBi != service.informerState) {
                    savedBi = service.informerState;
                }

                if (service.dragState != 0) {
                    service.dragState = 0;
                }

                // Save position
                SharedPreferences positionPrefs = service.getSharedPreferences("Informer__pos", 0);
                SharedPreferences.Editor positionEditor = positionPrefs.edit();
                // The position is saved on every release, even after a plain tap; commit writes
                // the values synchronously.
                positionEditor.putInt("params3_x", service.informerParams4.x);
                positionEditor.putInt("params3_y", service.informerParams4.y);
                positionEditor.commit();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are relative to the screen, so the delta stays correct while the
                // window moves under the finger.
                int deltaX = (int) (event.getRawX() - downRawX);
                int deltaY = (int) (event.getRawY() - downRawY);

                // Check if moved more than 10 pixels
                if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                    // Once the finger has really moved, the long press is cancelled.
                    handler.removeCallbacks(longPressRunnable);

                    // Calculate new position with snap-to-grid (10px increments)
                    service.informerParams4.x = downX - (deltaX / 10) * 10;
                    // Deltas are truncated toward zero to multiples of 10. A drag of dx 27 and dy
                    // -34 from (100, 200) gives x = 100 - 20 = 80 and y = 200 - 30 = 170.
                    service.informerParams4.y = downY + (deltaY / 10) * 10;

                    Display display = service.windowManager.getDefaultDisplay();

                    // Boundary checks
                    if (service.informerParams4.x < 0) {
                        service.informerParams4.x = 0;
                    }
                    if (service.informerParams4.y < 0) {
                        service.informerParams4.y = 0;
                    }
                    // The right and bottom limits keep the whole window on the display. With a
                    // display width of 800 and a window width of 235 the limit is 565, and an
                    // overshoot snaps to 560, so x stays a multiple of 10.
                    if (service.informerParams4.x > display.getWidth() - service.informerParams4.width) {
                        service.informerParams4.x = ((display.getWidth() - service.informerParams4.width) / 10) * 10;
                    }
                    if (service.informerParams4.y > display.getHeight() - service.informerParams4.height) {
                        service.informerParams4.y = ((display.getHeight() - service.informerParams4.height) / 10) * 10;
                    }

                    // The new position takes effect only once the changed params are handed to the
                    // window manager.
                    service.windowManager.updateViewLayout(service.informerLayout4, service.informerParams4);
                    service.dragState = 1;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                // Cancel returns false, unlike the down, up and move cases.
                return false;

            default:
                return false;
        }
    }
}
