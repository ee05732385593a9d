/*
 * Disables Play and enables Stop, then queues playRunnable on playHandler, so the buttons show the
 * running state before the play work runs.
 */
package com.miberix;

import android.widget.Button;

class PlayButtonEnableRunnable
    implements Runnable
{
    final ServiceListActivity_B6 activity;

    PlayButtonEnableRunnable(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void run()
    {
        ((Button)activity.findViewById(R.id.button1Play)).setEnabled(false);
        ((Button)activity.findViewById(R.id.button2Stop)).setEnabled(true);
        activity.playHandler.post(activity.playRunnable);
    }
}
