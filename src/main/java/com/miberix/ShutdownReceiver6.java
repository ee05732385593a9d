/*
 * Saves the multiscreen state when the device powers down, on either a standard shutdown or a
 * quick-boot power-off broadcast. It records type 0 and the page held in the static
 * Params_multiscreen.fragmentIndex into the "multiscreens" preferences. The owner activity is used
 * only to open those preferences.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ShutdownReceiver6 extends BroadcastReceiver
{

    private String actionShutDown = "android.intent.action.ACTION_SHUTDOWN" ;
    private String actionQuickBoot = "android.intent.action.QUICKBOOT_POWEROFF";
    final Params_multiscreen owner;

    ShutdownReceiver6(Params_multiscreen p) { owner=p; }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Both branches write the same two keys. commit() writes synchronously, so the values are
        // stored before onReceive returns, while the device is still powering down.
        if (intent.getAction().equals(actionShutDown))
        {
            SharedPreferences sPref;
            sPref = owner.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed;
            ed = sPref.edit();
            ed.putInt("multiscreen_type", 0);
            ed.putInt("fragment_number0", Params_multiscreen.fragmentIndex);


            ed.commit();


        }

        if (intent.getAction().equals(actionQuickBoot)) {
            SharedPreferences sPref;
            sPref = owner.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed;
            ed = sPref.edit();
            ed.putInt("multiscreen_type", 0);
            ed.putInt("fragment_number0", Params_multiscreen.fragmentIndex);


            ed.commit();

        }
    }
}
