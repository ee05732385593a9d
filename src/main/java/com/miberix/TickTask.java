/*
 * Runnable that calls refreshDisplay on the activity once each time it is posted.
 */
package com.miberix;

class TickTask implements Runnable {
    final Params_soft_multiscreen2 params;

    TickTask(Params_soft_multiscreen2 params) {
        this.params = params;
    }

    @Override
    public void run() {
        this.params.refreshDisplay();
    }
}
