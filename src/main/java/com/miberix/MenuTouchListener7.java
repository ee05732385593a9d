/*
 * Tells a tap on the menu button apart from a long press. Pressing schedules the supplied task to
 * run after 1000 ms, and releasing earlier cancels it. A plain tap opens the options menu.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

// 6. Обработчик сенсорного экрана кнопки
class MenuTouchListener7 implements View.OnTouchListener {
    final Params_multiscreen owner;
    private final Handler handler;
    private final Runnable longPressTask;
    private int lastState;

    MenuTouchListener7(Params_multiscreen p, Handler h, Runnable r) {
        owner = p; handler = h; longPressTask = r;
        lastState = p.menuButtonState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(longPressTask, 1000);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);
                // If the long-press task has toggled menuButtonState since the last release, this
                // release only records the new state and does not open the menu; otherwise the
                // options menu opens.
                if (lastState == owner.menuButtonState)
                    owner.openOptionsMenu();
                else lastState = owner.menuButtonState;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                return false;
            default: return false;
        }
        return true;
    }
    };
