/*
 * Declares a receiver bound to the offline graph screen whose onReceive leaves the screen
 * unchanged for any broadcast it receives.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ShutdownReceiver - receiver for ACTION_SHUTDOWN and QUICKBOOT_POWEROFF broadcasts
 * on Graf_multiscreen_offline; it takes no action.
 */
class ShutdownReceiver extends BroadcastReceiver {
    final Graf_multiscreen_offline screen;

    /**
     * Holds the action names of the system shutdown and quick-boot power-off broadcasts as
     * strings.
     */
    private String shutdownAction = "android.intent.action.ACTION_SHUTDOWN";
    private String quickbootPowerOffAction = "android.intent.action.QUICKBOOT_POWEROFF";

    ShutdownReceiver(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
