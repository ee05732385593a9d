/*
 * Polling loop for the soft multiscreen: each run sends a refresh request, reschedules itself on
 * handler after refreshIntervalMs, and queues owner.pollTask 250 ms later on uiHandler.
 */
package com.miberix;

import android.os.Handler;

// 2. Таск, который перезапускает себя через заданный интервал времени
class SoftPeriodicUpdater implements Runnable {
    final Params_soft_multiscreen owner;
    private final Handler handler;
    SoftPeriodicUpdater(Params_soft_multiscreen p, Handler h) { owner = p; handler = h; }

    @Override
    public void run() {
        owner.sendRefreshRequest();
        handler.postDelayed(this, Params_soft_multiscreen.refreshIntervalMs);
        owner.uiHandler.postDelayed(owner.pollTask, 250);
    }
}
