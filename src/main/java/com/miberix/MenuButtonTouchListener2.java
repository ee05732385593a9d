/*
 * Tells a short tap on the menu icon from a long press. Pressing posts longPressRunnable after one
 * second, and releasing cancels it if it has not yet run.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuButtonTouchListener2 implements View.OnTouchListener {

    final Gauge_multiscreen gauge;

    private final Handler handler; // обработчик таймера для определения длительности нажатия
    private final Runnable longPressRunnable; // таск для долгого нажатия на экран

    /**
     * Holds buttonMode as of the last release. A different value at release means the long-press
     * toggle ran during this press.
     */
    private int initialMenuState;

    MenuButtonTouchListener2(Gauge_multiscreen gauge, Handler handler, Runnable longPressRunnable) {
        this.gauge = gauge;
        this.handler = handler;
        this.longPressRunnable = longPressRunnable;
        this.initialMenuState = gauge.choiceMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                handler.postDelayed(longPressRunnable, 1000);    // если пользователь нажал и 1 сек не отпустил меню - переключаем его
                return true;
            }
            case MotionEvent.ACTION_UP: {
                handler.removeCallbacks(longPressRunnable);        // короткое нажатие - нажимаем кнопку MENU на планшете

                // After a toggle, the release only resynchronizes the stored state, so a long
                // press never also opens the options menu.
                if (initialMenuState == gauge.choiceMode)
                    gauge.openOptionsMenu(); // нажимаем кнопку MENU на планшете
                else {
                    initialMenuState=gauge.choiceMode; //обновили
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                handler.removeCallbacks(longPressRunnable);
                return false;
            }
        }
        // Other actions are reported as not handled.
        return false;
    }

}
