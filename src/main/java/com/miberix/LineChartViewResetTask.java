/*
 * Runnable that clears a LineChartView's touch and lock flags and turns on its cursor if no drag
 * happened.
 */
package com.miberix;

class LineChartViewResetTask implements Runnable {
    final LineChartView view;

    LineChartViewResetTask(LineChartView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.touchDown = false;
        view.longPressPending = true;
        view.gestureLocked = false;
        view.scrollLocked = false;
        // Only without a drag does it stop the parent from intercepting touches, show the cursor,
        // redraw, and clear the pending long press.
        if (!view.dragging) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            view.setCursor(true);
            view.invalidate();
            view.longPressPending = false;
        }
        view.dragging = false;
    }
}
