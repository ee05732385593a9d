/*
 * Adapts Gauge_multiscreen.refreshDisplay into a Runnable so it can be posted to a Handler.
 */
package com.miberix;

class ScreenRefreshRunnable implements Runnable {

    final Gauge_multiscreen gauge;

    ScreenRefreshRunnable(Gauge_multiscreen gauge) {
        this.gauge = gauge;
    }

    @Override
    public void run() {
        gauge.refreshDisplay();
    }
}
