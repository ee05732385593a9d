/*
 * Lets the user drag a floating informer window and fires a long-press action if the finger rests
 * for one second. A move past a 10 px dead zone cancels that action, shifts the window from its
 * touch-down position in 10 px steps, clamps it to the display and sets dragState to 1; release
 * clears dragState and saves x and y in shared preferences.
 */
package com.miberix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    private int savedX;
    private int startX;
    private int startY;
    private float touchX;
    private float touchY;

    final AlertService_bind service;
    private final Handler handler;
    /**
     * Posted 1000 ms after touch-down and removed on release, cancel or a real move, so it runs
     * only after a still one-second press.
     */
    private final Runnable longPressTask;

    DragTouchListener(AlertService_bind svc, Handler h, Runnable r) {
        this.service = svc;
        this.handler = h;
        this.longPressTask = r;
        this.savedX = this.service.informerState;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.handler.postDelayed(this.longPressTask, 1000L);
                this.startX = this.service.informerParams5.x;
                this.startY = this.service.informerParams5.y;
                this.touchX = event.getRawX();
                this.touchY = event.getRawY();
                this.service.dragState = 0;
                break;
            case MotionEvent.ACTION_UP:
                this.handler.removeCallbacks(this.longPressTask);
                if (this.savedX != this.service.informerState) {
                    this.savedX = this.service.informerState;
                }

                if (this.service.dragState != 0) {
                    this.service.dragState = 0;
                }

                // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the saved position
                // is stored before onTouch returns.
                SharedPreferences prefs = this.service.getSharedPreferences("Informer__pos", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("params4_x", this.service.informerParams5.x);
                editor.putInt("params4_y", this.service.informerParams5.y);
                editor.commit();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dead zone: the move is ignored only when both offsets are within 10 px, so small
                // jitter leaves the long press pending.
                int dx = (int) (event.getRawX() - this.touchX);
                if (Math.abs(dx) <= 10) {
                    int dy = (int) (event.getRawY() - this.touchY);
                    if (Math.abs(dy) <= 10) {
                        break;
                    }
                }

                this.handler.removeCallbacks(this.longPressTask);
                // move in steps of 10 px and keep the view inside the screen
                this.service.informerParams5.x = this.startX - (int) (event.getRawX() - this.touchX) / 10 * 10;
                // x moves opposite to the finger while y follows it; with a finger offset of 37
                // right and 25 up, x = startX - 30 and y = startY - 20, since int division
                // truncates toward zero.
                this.service.informerParams5.y = this.startY + (int) (event.getRawY() - this.touchY) / 10 * 10;
                Display display = this.service.windowManager.getDefaultDisplay();
                // Negative coordinates go to 0, and past the right or bottom edge the limit is
                // display size minus view size rounded down to a multiple of 10, e.g. 1080 - 245 =
                // 835 gives 830.
                if (this.service.informerParams5.x < 0) {
                    this.service.informerParams5.x = 0;
                }

                if (this.service.informerParams5.y < 0) {
                    this.service.informerParams5.y = 0;
                }

                if (this.service.informerParams5.x > display.getWidth() - this.service.informerParams5.width) {
                    this.service.informerParams5.x = (display.getWidth() - this.service.informerParams5.width) / 10 * 10;
                }

                if (this.service.informerParams5.y > display.getHeight() - this.service.informerParams5.height) {
                    this.service.informerParams5.y = (display.getHeight() - this.service.informerParams5.height) / 10 * 10;
                }

                this.service.windowManager.updateViewLayout(this.service.informerLayout5, this.service.informerParams5);
                this.service.dragState = 1;
                break;
            // A cancelled gesture stops the long press and is reported unhandled; the position is
            // not saved.
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacks(this.longPressTask);
                handled = false;
                break;
            default:
                handled = false;
        }

        return handled;
    }
}
