/*
 * Receiver that calls startPlay on the held activity only when the broadcast_task extra equals
 * 679. A missing extra reads as 0 and, like every other value, is ignored.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskBroadcastReceiver extends BroadcastReceiver
{
    final ServiceListActivity_B6 activity;

    TaskBroadcastReceiver(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        switch (intent.getIntExtra("broadcast_task", 0))
        {
        default:
            return;

        case 679: 
            activity.startPlay();
            break;
        }
    }
}
