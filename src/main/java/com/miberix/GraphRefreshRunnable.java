/*
 * Runs the live graph screen's refreshDisplay as a Runnable, for code that schedules work as
 * Runnables.
 */
package com.miberix;

/**
 * Runnable that refreshes the graph_multi display.
 */
class GraphRefreshRunnable implements Runnable {
    final Graf_multiscreen screen;

    GraphRefreshRunnable(Graf_multiscreen targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        screen.refreshDisplay();
    }
}
