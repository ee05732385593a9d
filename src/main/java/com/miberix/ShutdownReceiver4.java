/*
 * On device shutdown or quick-boot power-off, stores multiscreen_type 1 and the static
 * Gauge_multiscreen.currentScreen as fragment_number1 in the "multiscreens" preferences. The gauge
 * activity is used only as the Context for opening those preferences.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ShutdownReceiver4 extends BroadcastReceiver {

    final Gauge_multiscreen gauge;

    ShutdownReceiver4(Gauge_multiscreen gauge) {
        super();
        this.gauge = gauge;
    }

    private String shutdownAction = "android.intent.action.ACTION_SHUTDOWN";
    private String quickbootPowerOffAction = "android.intent.action.QUICKBOOT_POWEROFF";

    // при выключении устройства запоминаем текущий экран
    @Override
    public void onReceive(Context context, Intent intent) {
         if (intent.getAction().equals(shutdownAction)) {
            // Both actions write the same two values. commit() writes synchronously, so the values
            // are on disk before onReceive returns while the device is powering down.
            SharedPreferences.Editor ed2 = gauge.getSharedPreferences("multiscreens", 0).edit();
            ed2.putInt("multiscreen_type", 1);
            ed2.putInt("fragment_number1", Gauge_multiscreen.currentScreen);
            ed2.commit();
        }
            if (intent.getAction().equals(quickbootPowerOffAction)) {
                SharedPreferences.Editor ed2 = gauge.getSharedPreferences("multiscreens", 0).edit();
                ed2.putInt("multiscreen_type", 1);
                ed2.putInt("fragment_number1", Gauge_multiscreen.currentScreen);
                ed2.commit();
        }
    }
}
