/*
 * Reacts to broadcasts according to their integer "broadcast_task" extra. Code 114 may open
 * Trip_multiscreen_nogaz, 672 recreates the owner activity now or marks it for later, and 678
 * always recreates it. The static screenState flag stops the trip screen from being launched
 * twice; it is set here at the same moment a delayed owner.timerTask is posted.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class TripBroadcastReceiver extends BroadcastReceiver {
    final Params_multiscreen owner;
    TripBroadcastReceiver(Params_multiscreen p) { owner = p; }

    @Override
    public void onReceive(Context context, Intent intent) {
        int broad = intent.getIntExtra("broadcast_task", 0);
        int poezdka = intent.getIntExtra("poezdka_probeg",0);
        // The trip screen opens only when poezdka_probeg is positive, the "button0" value saved in
        // IgnOff_trip_show is 1, and screenState is still 0.
        if (broad ==114) {
            if (poezdka > 0) {
                SharedPreferences sPref_ign_trip = owner.getSharedPreferences("IgnOff_trip_show", Context.MODE_PRIVATE);
                int ing_vkl = sPref_ign_trip.getInt("button0", 0);
                if (ing_vkl == 1) {
                    if (Params_multiscreen.screenState == 0) {
                        // Set before the activity starts, so repeated 114 broadcasts are skipped
                        // while it stays 1; the timer task is posted 21000 ms ahead.
                        Params_multiscreen.screenState = 1;
                        owner.uiHandler5.postDelayed(owner.resetFlagTask, 21000);
                        Intent myIntent1 = new Intent();
                        myIntent1.setClass(owner.getApplicationContext(), Trip_multiscreen_nogaz.class);
                        myIntent1.putExtra("flag20sec", 1);
                        // flag_NO_NaEkrane1 is 0 when the application reports isActive() and 1
                        // otherwise.
                        if (((Multitronics) owner.getApplicationContext()).isActive()) {
                            myIntent1.putExtra("flag_NO_NaEkrane1", 0);
                        } else myIntent1.putExtra("flag_NO_NaEkrane1", 1);
                        owner.startActivity(myIntent1);
                    }
                }


            }
        }
        if (broad ==672) {
            // When the app is not active, broadcastPending is set instead of recreating the
            // activity.
            if (((Multitronics) owner.getApplicationContext()).isActive()){
                owner.recreate();
            }
            else owner.broadcastPending =true;

        }
        if (broad ==678) {
            owner.recreate();

        }
    }
}
