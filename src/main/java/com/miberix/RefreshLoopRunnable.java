/*
 * Repeating request loop: each run sends a periodic request, schedules itself again 300 ms later
 * on handler, and posts refreshTask 150 ms later on activity.handler, so refreshes fall between
 * requests until the runnable is removed from handler.
 */
package com.miberix;

import android.os.Handler;

class RefreshLoopRunnable implements Runnable {
    final Taxi_multiscreen activity;
    private final Handler handler;

    RefreshLoopRunnable(Taxi_multiscreen activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        activity.sendPeriodicRequest();
        this.handler.postDelayed(this, 300);
        activity.handler.postDelayed(activity.refreshTask, 150);
    }
}
