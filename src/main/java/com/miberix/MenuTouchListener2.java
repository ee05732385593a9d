/*
 * Tells a short tap on the menu icon apart from a long hold. Holding for one second runs the given
 * runnable. On release, the options menu opens only if menuButtonMode has not changed since the
 * last release.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener2 implements View.OnTouchListener {
    final Params_soft_multiscreen2 params;
    private final Handler handler;
    private final Runnable runnable;
    /**
     * Copy of menuButtonMode, taken at construction and again after each hold that changed it.
     */
    private int savedMenuState;

    MenuTouchListener2(Params_soft_multiscreen2 params, Handler handler, Runnable runnable) {
        this.params = params;
        this.handler = handler;
        this.runnable = runnable;
        this.savedMenuState = params.menuButtonMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.handler.postDelayed(this.runnable, 1000);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                this.handler.removeCallbacks(this.runnable);
                // Example: released at 400 ms, the runnable was removed before it ran, the modes
                // match and the menu opens. Released at 1.2 s after the runnable switched the mode
                // from 1 to 0, the copy becomes 0 and no menu opens.
                if (this.savedMenuState == this.params.menuButtonMode) {
                    this.params.openOptionsMenu();
                    return true;
                }
                this.savedMenuState = this.params.menuButtonMode;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.handler.removeCallbacks(this.runnable);
                return false;
            }
        }
        return false;
    }
}
