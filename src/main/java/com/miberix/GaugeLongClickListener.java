/*
 * Arms a gauge for dragging on a long press, unless edit mode is 1.
 */
package com.miberix;

import android.view.View;

class GaugeLongClickListener implements View.OnLongClickListener {
    final ParamsFragment fragment;

    GaugeLongClickListener(ParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        if (ParamsFragment.editMode == 1) {
            return false;
        }
        this.fragment.dragState = 2;
        // Stops the parent from intercepting the moves that follow, so GaugeDragListener receives
        // them.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        view.setBackgroundColor(-2141167488);
        return true;
    }
}
