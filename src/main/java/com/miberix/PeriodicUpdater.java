/*
 * Polling loop: each run requests status from the owner, reschedules itself on handler after
 * refreshIntervalMs, and queues owner.refreshTask 250 ms later on uiHandler.
 */
package com.miberix;

import android.os.Handler;

// 3. Таск, который перезапускает себя через заданный интервал времени
class PeriodicUpdater implements Runnable {
    final Params_multiscreen owner;
    private final Handler handler;
    PeriodicUpdater(Params_multiscreen p, Handler h) { owner = p; handler = h; }

    @Override
    public void run() {
        owner.requestStatus();
        handler.postDelayed(this, Params_multiscreen.refreshIntervalMs);
        owner.uiHandler.postDelayed(owner.refreshTask, 250);
    }
}
