/*
 * Clears the static screenState flag, which lets TripBroadcastReceiver open the trip screen again.
 */
package com.miberix;

// 1. Таск для сброса блокировки
class ResetFlagTask implements Runnable {
    final Params_multiscreen owner;
    ResetFlagTask(Params_multiscreen p) { owner = p; }

    @Override
    public void run() { Params_multiscreen.screenState = 0; }
}
