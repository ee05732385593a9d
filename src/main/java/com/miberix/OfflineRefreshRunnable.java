package com.miberix;

/**
 * Runnable for refreshing offline graph_multi screen display.
 */
class OfflineRefreshRunnable implements Runnable {
    final Graf_multiscreen_offline screen;

    OfflineRefreshRunnable(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        screen.refreshDisplay();
    }
}
