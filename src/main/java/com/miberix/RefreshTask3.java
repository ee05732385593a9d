/*
 * Runnable wrapper that calls the owner's refreshDisplay each time a handler runs it.
 */
package com.miberix;

// 2. Таск для обновления экрана
class RefreshTask3 implements Runnable {
    final Params_multiscreen owner;
    RefreshTask3(Params_multiscreen p) { owner = p; }

    @Override
    public void run() {
        owner.refreshDisplay();
    }
}
