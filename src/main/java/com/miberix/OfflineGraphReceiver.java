/*
 * Handles the offline graph screen's chart data exchange, choosing the action from the
 * broadcast_task extra. Task 330 sends one task 331 request for each chart on the current page.
 * Task 332 carries the result for one chart, which is stored in a static field before the screen's
 * task for that chart is posted to its handler. Any other task code is ignored.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for offline graph screen.
 * Handles requests to update graph data and displays.
 */
class OfflineGraphReceiver extends BroadcastReceiver {
    final Graf_multiscreen_offline screen;

    OfflineGraphReceiver(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void onReceive(Context context, Intent incomingIntent) {
        int taskId = incomingIntent.getIntExtra("broadcast_task", 0);

        switch (taskId) {
            case 330: // Request new data for each chart of the current page
                // Nothing is requested until the current page's first chart exists.
                if (Graf_multiscreen_offline.charts[0][Graf_multiscreen_offline.pageIndex] != null) {
                    for (int gaugeIndex = 0; gaugeIndex < Graf_multiscreen_offline.charts.length; gaugeIndex++) {
                        int paramIndex = gaugeIndex + Graf_multiscreen_offline.pageIndex * 2;
                        int pid = Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[paramIndex]].position;

                        // Only slots with a period value below 4 are requested; the same limit is
                        // checked again when results return.
                        if (Graf_multiscreen_offline.periodIndices[paramIndex] < 4) {
                            Intent broadcastIntent = new Intent("com.miberix");
                            broadcastIntent.putExtra("broadcast_task", 331);
                            broadcastIntent.putExtra("period", Graf_multiscreen_offline.periodIndices[paramIndex]);
                            broadcastIntent.putExtra("pid", pid);
                            // The result's pos01 decides which chart is updated when task 332
                            // arrives.
                            broadcastIntent.putExtra("pos01", gaugeIndex);
                            screen.sendBroadcast(broadcastIntent);
                        }
                    }
                }
                break;

            case 332: { // Result of a chart data request
                int gaugeNum = incomingIntent.getIntExtra("pos01", 0);
                incomingIntent.getIntExtra("period", 0);
                incomingIntent.getIntExtra("pid", 0);

                // A missing time extra sets -1.
                Graf_multiscreen_offline.currentDate.setTime(incomingIntent.getLongExtra("time", -1L));

                // Store the result and post the chart update for that chart
                if (gaugeNum == 0 && Graf_multiscreen_offline.periodIndices[Graf_multiscreen_offline.pageIndex * 2 + 0] < 4) {
                    // Chart 0 stores channel1Values and posts firstTask after 10 ms; chart 1
                    // stores channel2Values and posts secondTask after 50 ms. A result for a chart
                    // whose slot is not below 4 is dropped.
                    Graf_multiscreen_offline.channel1Values = incomingIntent.getIntArrayExtra("broadcast_result");
                    screen.handler.postDelayed(screen.firstTask, 10L);
                } else if (gaugeNum == 1 && Graf_multiscreen_offline.periodIndices[Graf_multiscreen_offline.pageIndex * 2 + 1] < 4) {
                    Graf_multiscreen_offline.channel2Values = incomingIntent.getIntArrayExtra("broadcast_result");
                    screen.handler.postDelayed(screen.secondTask, 50L);
                }
                break;
            }
        }
    }
}
