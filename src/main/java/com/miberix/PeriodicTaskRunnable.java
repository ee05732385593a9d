/*
 * Repeats every 250 ms on the given handler until it is removed. Each pass calls requestVersion
 * and schedules the activity's startTask on baseHandler 150 ms later.
 */
package com.miberix;

import android.os.Handler;

class PeriodicTaskRunnable implements Runnable {
    final ServiceListActivity_B7 activity;

    private final Handler handler;

    PeriodicTaskRunnable(ServiceListActivity_B7 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.requestVersion();
        handler.postDelayed(this, 250L);
        activity.baseHandler.postDelayed(activity.startTask, 150L);
    }
}
