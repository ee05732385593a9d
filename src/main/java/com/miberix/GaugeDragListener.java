/*
 * Lets the user move a gauge inside its FrameLayout with a finger once a long click has armed it
 * (dragState 2), snapping both margins to a 5-pixel grid. On release it writes the new margins
 * into the matching IndicatorSlot for the current orientation, restores the slot's background and
 * sets the fragment back to dragState 1. The offset between finger and margin is kept in static
 * fields of Params_soft_multiscreen2 and is reset on every release.
 */
package com.miberix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class GaugeDragListener implements View.OnTouchListener {
    final ParamsFragment fragment;

    GaugeDragListener(ParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while the gauge is not armed lets the view's click and long-click
        // listeners handle the event.
        if (this.fragment.dragState != 2) {
            return false;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();
        float f2 = event.getRawX();
        float f3 = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // The offset is taken on the first move so the gauge keeps its position relative
                // to the finger, instead of its corner jumping to the finger.
                if (!this.fragment.dragging) {
                    Params_soft_multiscreen2.offsetX = f2 - (float)layoutParams.leftMargin;
                    Params_soft_multiscreen2.offsetY = f3 - (float)layoutParams.topMargin;
                    this.fragment.dragging = true;
                }
                // The cast truncates, then the integer division and the multiply snap the value to
                // a multiple of 5: raw 123.7 becomes 123, then 24, then 120. Negative values round
                // toward zero, so -7 becomes -5.
                layoutParams.leftMargin = (int)(f2 - Params_soft_multiscreen2.offsetX) / 5;
                layoutParams.leftMargin = layoutParams.leftMargin * 5;
                layoutParams.topMargin = (int)(f3 - Params_soft_multiscreen2.offsetY) / 5;
                layoutParams.topMargin = layoutParams.topMargin * 5;
                v.setLayoutParams(layoutParams);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.fragment.dragging) {
                    layoutParams.leftMargin = (int)(f2 - Params_soft_multiscreen2.offsetX) / 5;
                    layoutParams.leftMargin = layoutParams.leftMargin * 5;
                    layoutParams.topMargin = (int)(f3 - Params_soft_multiscreen2.offsetY) / 5;
                    layoutParams.topMargin = layoutParams.topMargin * 5;
                    v.setLayoutParams(layoutParams);
                }
                // Gives touch interception back to the parent, which the long click had turned
                // off.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                this.fragment.dragState = 1;
                Params_soft_multiscreen2.offsetX = 0.0f;
                Params_soft_multiscreen2.offsetY = 0.0f;
                this.fragment.dragging = false;
                for (int j = 0; j < Params_soft_multiscreen2.indicators.size(); ++j) {
                    // A slot matches when it is on the current page and its gauge id has the same
                    // low byte (the slot number) as the dragged view.
                    if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).page != Params_soft_multiscreen2.currentPage || (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.getId() & 0xFF) != (v.getId() & 0xFF)) continue;
                    if (this.fragment.orientation == 1) {
                        ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).portraitTop = layoutParams.topMargin;
                        ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).portraitLeft = layoutParams.leftMargin;
                    } else {
                        ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).landscapeTop = layoutParams.topMargin;
                        ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).landscapeLeft = layoutParams.leftMargin;
                    }
                    // Restores the slot's background, replacing the highlight colour that the long
                    // click set.
                    if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).backgroundStyle == 0) {
                        v.setBackgroundResource(R.drawable.backrepeat_ll);
                        continue;
                    }
                    if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).backgroundStyle == 1) {
                        v.setBackgroundResource(R.drawable.backrepeat_l);
                        continue;
                    }
                    v.setBackgroundResource(R.drawable.backrepeat_d);
                }
                break;
            }
        }
        return true;
    }
}
