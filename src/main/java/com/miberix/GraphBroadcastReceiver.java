/*
 * Dispatches broadcasts for the live graph screen by the task code in the broadcast_task extra.
 * After a finished trip it opens the trip screen if that option is stored. It also requests fresh
 * data for the two charts of the current page, stores the returned series, schedules the screen
 * tasks that apply them, and recreates the activity on request. Chart data moves in two steps: a
 * request with task 0x14B goes out for each chart, and results arrive with task 0x14C naming their
 * chart in pos01.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Broadcast receiver for graph_multi screen.
 * Handles requests to update graph data and displays.
 */
class GraphBroadcastReceiver extends BroadcastReceiver {
    final Graf_multiscreen screen;

    GraphBroadcastReceiver(Graf_multiscreen targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void onReceive(Context context, Intent incomingIntent) {
        int taskId = incomingIntent.getIntExtra("broadcast_task", 0);
        // Only task 0x72 uses this value. Zero or below, including a missing extra, leaves the
        // trip screen closed.
        int broadcastValue = incomingIntent.getIntExtra("poezdka_probeg", 0);

        switch (taskId) {
            case 0x72: // Trip finished: show the trip screen if enabled
                if (broadcastValue > 0) {
                    SharedPreferences showFlag = screen.getSharedPreferences("IgnOff_trip_show", 0);
                    // The trip screen opens only when the value stored under button0 in
                    // IgnOff_trip_show equals 1.
                    if (showFlag.getInt("button0", 0) == 1) {
                        Intent tripIntent = new Intent();
                        tripIntent.setClass(screen.getApplicationContext(), Trip_multiscreen_nogaz.class);
                        tripIntent.putExtra("flag20sec", 1);

                        boolean appOnScreen = ((Multitronics) screen.getApplicationContext()).isActive();
                        // The extra is 0 when the application reports itself active and 1
                        // otherwise.
                        tripIntent.putExtra("flag_NO_NaEkrane1", appOnScreen ? 0 : 1);

                        screen.startActivity(tripIntent);
                    }
                }
                break;

            case 0x14A: // Request new data for each chart of the current page
                if (Graf_multiscreen.charts[0][Graf_multiscreen.fragmentIndex] != null) {
                    for (int gaugeIndex = 0; gaugeIndex < Graf_multiscreen.charts.length; gaugeIndex++) {
                        int paramIndex = gaugeIndex + Graf_multiscreen.fragmentIndex * 2;
                        // The holder's position field is sent as the pid of the request.
                        int pid = Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[paramIndex]].position;

                        // A slot whose period value is 4 sends no request.
                        if (Graf_multiscreen.gauge4Values[paramIndex] != 4) {
                            Intent broadcastIntent = new Intent("com.miberix");
                            broadcastIntent.putExtra("broadcast_task", 0x14B);
                            broadcastIntent.putExtra("period", Graf_multiscreen.gauge4Values[paramIndex]);
                            broadcastIntent.putExtra("pid", pid);
                            broadcastIntent.putExtra("pos01", gaugeIndex);
                            screen.sendBroadcast(broadcastIntent);
                        }
                    }
                }
                break;

            case 0x14C: { // Result of a chart data request
                int gaugeNum = incomingIntent.getIntExtra("pos01", 0);
                incomingIntent.getIntExtra("period", 0);
                incomingIntent.getIntExtra("pid", 0);

                // A missing time extra sets -1.
                Graf_multiscreen.lastTime.setTime(incomingIntent.getLongExtra("time", -1L));

                // Store the result and post the chart update for that chart
                if (gaugeNum == 0 && Graf_multiscreen.gauge4Values[Graf_multiscreen.fragmentIndex * 2 + 0] < 7) {
                    // This branch runs only for chart 0 when its slot on the current page holds a
                    // value below 7, for example gauge4Values[2] on page 1. The array is stored,
                    // and stepTask is posted 10 ms later to apply it.
                    Graf_multiscreen.series0 = incomingIntent.getIntArrayExtra("broadcast_result");
                    screen.uiHandler.postDelayed(screen.stepTask, 10L);
                } else if (gaugeNum == 1 && Graf_multiscreen.gauge4Values[Graf_multiscreen.fragmentIndex * 2 + 1] < 7) {
                    Graf_multiscreen.series1 = incomingIntent.getIntArrayExtra("broadcast_result");
                    // Chart 1 uses slot fragmentIndex * 2 + 1 and holdTask, posted after 50 ms.
                    // Results for other chart numbers, or for slots at 7 or above, are dropped.
                    screen.uiHandler.postDelayed(screen.holdTask, 50L);
                }
                break;
            }

            case 0x2A0: // Recreate now if the app is on screen, otherwise remember to do it later
                // When the application is not active, recreation is not done here; needsResend
                // records it instead.
                if (((Multitronics) screen.getApplicationContext()).isActive()) {
                    screen.recreate();
                } else {
                    screen.needsResend = true;
                }
                break;

            case 0x2A6:
                // Task 0x2A6 recreates the screen without checking whether the application is
                // active.
                screen.recreate();
                break;
        }
    }
}
