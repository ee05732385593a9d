/*
 * Consumes long clicks on the second gauge by returning true, so no click follows them.
 */
package com.miberix;

import android.view.View;

class Gauge2LongClickListener implements View.OnLongClickListener {
    final GaugePageFragment4 owner;

    Gauge2LongClickListener(GaugePageFragment4 p) {
        owner = p;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
