/*
 * A self-rescheduling polling loop: each run sends a poll request and reposts itself after
 * Gauge_multiscreen.refreshDelay, so it repeats until its callbacks are removed from the handler.
 */
package com.miberix;

import android.os.Handler;

class PeriodicUpdateRunnable2 implements Runnable {
    final Gauge_multiscreen gauge;

    private final Handler handler; // обработчик таймера для периодического обновления показаний

    PeriodicUpdateRunnable2(Gauge_multiscreen gauge, Handler handler) {
        this.gauge = gauge;
        this.handler = handler;
    }

    @Override
    public void run() {
        // посылка запросов показаний
        gauge.sendPollRequest();
        // перезапустить таймер в любом случае
        handler.postDelayed(this, Gauge_multiscreen.refreshDelay);
        // Drawing is queued on mainHandler 250 ms after each poll request.
        gauge.handler.postDelayed(gauge.refreshTask, 250);    // вывод показаний на экран

    }
}
