/*
 * Polling loop: each run sends a request, posts itself again after refreshDelay milliseconds, and
 * schedules a display tick 250 ms later.
 */
package com.miberix;

import android.os.Handler;

class UpdateTask implements Runnable {
    final Params_soft_multiscreen2 params;
    private final Handler handler;

    UpdateTask(Params_soft_multiscreen2 params, Handler handler) {
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.params.sendRequest();
        // Posting itself again keeps the loop going until this runnable is removed from the
        // handler.
        this.handler.postDelayed(this, (long)Params_soft_multiscreen2.refreshDelay);
        this.params.tickHandler.postDelayed(this.params.tickRunnable, 250);
    }
}
