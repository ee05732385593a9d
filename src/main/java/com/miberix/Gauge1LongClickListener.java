/*
 * Consumes long clicks on the first gauge by returning true, so no click follows them.
 */
package com.miberix;

import android.view.View;

class Gauge1LongClickListener implements View.OnLongClickListener {
    final GaugePageFragment4 owner;

    Gauge1LongClickListener(GaugePageFragment4 p) {
        owner = p;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
