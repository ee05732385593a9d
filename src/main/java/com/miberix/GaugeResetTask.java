package com.miberix;

/**
 * Posted task that clears a gauge's pressed state and forces a redraw.
 */
class GaugeResetTask implements Runnable {
    final Gauge_button gauge;
    
    GaugeResetTask(Gauge_button gauge) {
        this.gauge = gauge;
    }
    
    @Override
    public void run() {
        gauge.pressed = false;
        // Flags the gauge for rebuild before invalidate, so the next draw uses the updated state.
        gauge.needsRebuild = true;
        gauge.invalidate();
    }
}
