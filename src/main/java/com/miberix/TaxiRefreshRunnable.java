/*
 * Wraps activity.refreshDisplay() as a Runnable, which runs on whichever thread executes it.
 */
package com.miberix;

class TaxiRefreshRunnable implements Runnable {
    final Taxi_multiscreen activity;

    TaxiRefreshRunnable(Taxi_multiscreen activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshDisplay();
    }
}
