/*
 * Dispatches soft-multiscreen broadcasts by their "broadcast_task" code. Code 330 starts a request
 * round: for each chart on the current page it sends a 331 broadcast carrying period, pid and
 * position. A 332 reply then stores the returned int array in lastValues and schedules
 * refreshTask. Codes 114, 672 and 678 open the trip screen or recreate the activity.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

// 3. Обработчик Broadcast
class SoftBroadcastReceiver extends BroadcastReceiver {
    final Params_soft_multiscreen owner;
    SoftBroadcastReceiver(Params_soft_multiscreen p) { owner = p; }

    @Override
    public void onReceive(Context context, Intent intent) {
        int brod = intent.getIntExtra("broadcast_task", 0);
        int poezdka = intent.getIntExtra("poezdka_probeg",0);
        if (brod == 330 ) {
            for (int j=0;j<Params_soft_multiscreen.widgetList.size();j++) {
                if (Params_soft_multiscreen.widgetList.get(j).page == Params_soft_multiscreen.currentPage) {
                    int pos = Params_soft_multiscreen.widgetList.get(j).sensorIndex;
                    // pid is read from the chart model at this position and is sent with the
                    // request.
                    int pid = Params_soft_multiscreen.sensorRanges[pos].position;

                    int data = Params_soft_multiscreen.widgetList.get(j).chartColorIndex;
                    if (Params_soft_multiscreen.widgetList.get(j).gauge != null) {
                        if (data != 0) {
                            // The stored period is converted by mapIndex before it is
                            // sent; entries with period 0 or no chartView send no request.
                            data = Params_soft_multiscreen2.mapIndex(data);
                            // Отправка сообщения на обработку
                            Intent myIntent = new Intent("com.miberix");
                            myIntent.putExtra("broadcast_task", 331);
                            myIntent.putExtra("period", data);
                            myIntent.putExtra("pid", pid);
                            myIntent.putExtra("pos01", pos);
                            owner.sendBroadcast(myIntent);
                        }
                    }
                }
            }
        }
        if (brod == 332) {
            int pos01 = intent.getIntExtra("pos01", 0);
            int data = intent.getIntExtra("period", 0);
            int pid = intent.getIntExtra("pid", 0);
            // время последнего обновления
            Params_soft_multiscreen.lastUpdateTime.setTime(intent.getLongExtra("time", -1));

            // The bounds check drops a reply whose pos01 is out of range, and no refresh is
            // scheduled for it.
            if (pos01 >= 0 && pos01 < Params_soft_multiscreen.lastValues.length) {
                Params_soft_multiscreen.lastValues[pos01] = intent.getIntArrayExtra("broadcast_result");
                // refreshTask runs 50 ms later on mainHandler, and each reply posts its own run
                // even when several arrive close together.
                owner.mainHandler.postDelayed(owner.refreshTask, 50);
            }
        }
        if (brod ==114) {
            if (poezdka > 0) {
                SharedPreferences sPref_ign_trip = owner.getSharedPreferences("IgnOff_trip_show", Context.MODE_PRIVATE);
                int ing_vkl = sPref_ign_trip.getInt("button0", 0);
                // There is no screenState check here, so every 114 broadcast that meets these
                // conditions starts the trip screen.
                if (ing_vkl == 1) {
                    Intent myIntent1 = new Intent();
                    myIntent1.setClass(owner.getApplicationContext(), Trip_multiscreen_nogaz.class);
                    myIntent1.putExtra("flag20sec", 1);
                    if (((Multitronics) owner.getApplicationContext()).isActive()) {
                        myIntent1.putExtra("flag_NO_NaEkrane1", 0);
                    } else myIntent1.putExtra("flag_NO_NaEkrane1", 1);
                    owner.startActivity(myIntent1);
                }

            }
        }
        if (brod ==672) {
            if (((Multitronics) owner.getApplicationContext()).isActive()) {
                // When the app is not active, resumePending is set instead of recreating the
                // activity.
                owner.recreate();
            } else owner.resumePending = true;

        }
        if (brod ==678) {
            owner.recreate();

        }
    }
}
