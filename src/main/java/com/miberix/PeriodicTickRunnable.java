package com.miberix;

import android.os.Handler;

/**
 * Runnable that sends a status request, reschedules itself every
 * Graf_multiscreen.refreshDelay ms and posts pollTask 250 ms later.
 */
class PeriodicTickRunnable implements Runnable {
    final Graf_multiscreen screen;
    private final Handler handler;

    PeriodicTickRunnable(Graf_multiscreen screenRef, Handler handlerRef) {
        this.screen = screenRef;
        this.handler = handlerRef;
    }

    @Override
    public void run() {
        screen.sendStatusRequest();

        handler.postDelayed(this, Graf_multiscreen.refreshDelay);
        // The poll runs 250 ms after each status request, through a separate handler.
        screen.taskHandler.postDelayed(screen.pollTask, 250L);
    }
}
