/*
 * Dispatches broadcasts by their integer broadcast_task extra. Task 114 opens the trip summary
 * after ignition off, and tasks 672 and 678 recreate the gauge activity. The activity supplies
 * preferences, the application context and the pendingBroadcast flag.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class BroadcastTaskReceiver extends BroadcastReceiver {

    final Gauge_multiscreen gauge;

    BroadcastTaskReceiver(Gauge_multiscreen gauge) {
        super();
        this.gauge = gauge;
    }

    // обработка широковещательных сообщений
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 0. A task of 0 matches no case and is ignored, and a missing
        // poezdka_probeg suppresses task 114.
        int task = intent.getIntExtra("broadcast_task", 0);
        int poezdka_probeg = intent.getIntExtra("poezdka_probeg", 0);        //длина поездки

        switch (task) {
            case 114:        //показать количество выпитого топлива после выключения зажигания
                // поездка была
                if (poezdka_probeg > 0) {
                    SharedPreferences prefs = gauge.getSharedPreferences("IgnOff_trip_show", 0);
                    // The trip screen opens only when the saved button0 setting equals 1; the
                    // default 0 leaves it off.
                    int rate = prefs.getInt("button0", 0);
                    if (rate == 1) {
                        Intent ignoff_trip = new Intent();
                        ignoff_trip.setClass(gauge.getApplicationContext(), Trip_multiscreen_nogaz.class);
                        ignoff_trip.putExtra("flag20sec", 1);
                        if (((Multitronics) gauge.getApplicationContext()).isActive())
                             ignoff_trip.putExtra("flag_NO_NaEkrane1", 0); //индикатор должен быть на экране
                        else
                            ignoff_trip.putExtra("flag_NO_NaEkrane1",1);

                        gauge.startActivity(ignoff_trip);
                    }
                }
                break;
            case 672:
                // While the app is inactive, the recreate is not done here; pendingBroadcast is
                // set instead, leaving it to code that checks that flag.
                if (((Multitronics) gauge.getApplicationContext()).isActive())
                    gauge.recreate();
                else
                    gauge.pendingBroadcast = true; // пересоздать позже
                break;
            // Unlike 672, this task recreates the activity whether or not the app is active.
            case 678:
                gauge.recreate();
                break;
        }
    }
}
