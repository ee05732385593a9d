/*
 * Saves the soft multiscreen state on a shutdown or quick-boot power-off broadcast. It records
 * type 10 and the current page of Params_soft_multiscreen under "fragment_number10" in the same
 * "multiscreens" file that ShutdownReceiver6 writes with type 0. Whichever receiver commits last
 * decides the stored "multiscreen_type".
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class SoftShutdownReceiver extends BroadcastReceiver {

    private String actionShutDown = "android.intent.action.ACTION_SHUTDOWN" ;
    private String actionQuickBoot = "android.intent.action.QUICKBOOT_POWEROFF";
    final Params_soft_multiscreen owner;

    SoftShutdownReceiver(Params_soft_multiscreen p) { owner=p; }

    @Override
    public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals(actionShutDown))
            {
            SharedPreferences sPref;
            sPref = owner.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed;
            ed = sPref.edit();
            ed.putInt("multiscreen_type", 10);
            ed.putInt("fragment_number10", Params_soft_multiscreen.currentPage);


            // commit() blocks until the write is stored, so the values are saved before power-off
            // goes on.
            ed.commit();


        }

        if (intent.getAction().equals(actionQuickBoot)) {
            SharedPreferences sPref;
            sPref = owner.getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed;
            ed = sPref.edit();
            ed.putInt("multiscreen_type", 10);
            ed.putInt("fragment_number10", Params_soft_multiscreen.currentPage);


                ed.commit();

        }
    }
}
