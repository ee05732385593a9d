/*
 * Reacts to broadcasts for the parameter screen by switching on the integer extra broadcast_task.
 * Some codes recreate the activity or put that off until resume, and one opens the trip screen.
 * Codes 330 and 332 form a request and reply cycle: 330 sends one 331 request for each charted
 * gauge on the current page, and 332 stores the returned history array and schedules a redraw. The
 * receiver works on static indicator and parameter tables that it shares with the activity it
 * holds.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigReceiver
extends BroadcastReceiver {
    final Params_soft_multiscreen2 params;

    ConfigReceiver(Params_soft_multiscreen2 params) {
        this.params = params;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int n;
        n = intent.getIntExtra("broadcast_task", 0);
        // Read before the switch but used only by code 114; if the extra is missing it is 0, and
        // the trip screen is not shown.
        int n2 = intent.getIntExtra("poezdka_probeg", 0);
        switch (n) {
            case 678: {
                this.params.recreate();
                break;
            }
            case 672: {
                // When the application is not active, the recreate is put off by setting
                // sendOnResume instead of running now.
                if (((Multitronics)this.params.getApplicationContext()).isActive()) {
                    this.params.recreate();
                    break;
                }
                this.params.sendOnResume = true;
                break;
            }
            case 114: {
                // The trip screen opens only for a positive poezdka_probeg and only when the
                // IgnOff_trip_show preference stores 1 under button0.
                if (n2 <= 0 || this.params.getSharedPreferences("IgnOff_trip_show", 0).getInt("button0", 0) != 1) break;
                Intent intent2 = new Intent();
                intent2.setClass(this.params.getApplicationContext(), Trip_multiscreen_nogaz.class);
                intent2.putExtra("flag20sec", 1);
                if (((Multitronics)this.params.getApplicationContext()).isActive()) {
                    intent2.putExtra("flag_NO_NaEkrane1", 0);
                } else {
                    intent2.putExtra("flag_NO_NaEkrane1", 1);
                }
                this.params.startActivity(intent2);
                break;
            }
            case 330: {
                int n3;
                for (n3 = 0; n3 < Params_soft_multiscreen2.indicators.size(); ++n3) {
                    if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(n3)).page != Params_soft_multiscreen2.currentPage) continue;
                    int n4 = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(n3)).paramIndex;
                    int n5 = Params_soft_multiscreen2.paramData[n4].limit;
                    int n6 = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(n3)).period;
                    // Slots that have no gauge yet, or whose period is 0, send no request.
                    if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(n3)).gauge == null || n6 == 0) continue;
                    Intent intent3 = new Intent("com.miberix");
                    intent3.putExtra("broadcast_task", 331);
                    intent3.putExtra("period", Params_soft_multiscreen2.mapIndex(n6));
                    intent3.putExtra("pid", n5);
                    intent3.putExtra("pos01", n4);
                    this.params.sendBroadcast(intent3);
                }
                break;
            }
            case 332: {
                int n7 = intent.getIntExtra("pos01", 0);
                int n8 = intent.getIntExtra("period", 0);
                int n9 = intent.getIntExtra("pid", 0);
                // A reply whose pos01 falls outside paramHistory is dropped before anything is
                // written.
                if (n7 < 0 || n7 >= Params_soft_multiscreen2.paramHistory.length) break;
                Params_soft_multiscreen2.lastUpdate.setTime(intent.getLongExtra("time", -1L));
                Params_soft_multiscreen2.paramHistory[n7] = intent.getIntArrayExtra("broadcast_result");
                // The redraw runs 50 ms later on the activity's main handler, not inside the
                // receiver.
                this.params.mainHandler.postDelayed(this.params.refreshRunnable, 50);
            }
        }
    }
}
