package com.miberix;

import android.os.Handler;

/**
 * Runnable that sends a command, reschedules itself every 250 ms
 * and posts mainTask 150 ms later.
 */
class OfflinePeriodicRunnable implements Runnable {
    final Graf_multiscreen_offline screen;
    private final Handler handler;

    OfflinePeriodicRunnable(Graf_multiscreen_offline screenRef, Handler handlerRef) {
        this.screen = screenRef;
        this.handler = handlerRef;
    }

    @Override
    public void run() {
        screen.sendCommand();

        handler.postDelayed(this, 250);
        // The main task runs 150 ms after each command, on a separate handler.
        screen.mainHandler.postDelayed(screen.mainTask, 150);
    }
}
