/*
 * Runnable that calls the owner's updateIndicators each time a handler runs it.
 */
package com.miberix;

class SoftRefreshTask implements Runnable {
    final Params_soft_multiscreen owner;
    SoftRefreshTask(Params_soft_multiscreen p) { owner = p; }

    @Override
    public void run() {
        // обновление данных
        owner.updateIndicators();
    }
}
