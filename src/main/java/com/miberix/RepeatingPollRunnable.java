/*
 * Polling loop: each run sends the frame from buildRequestFrame, reposts itself on handler 250 ms
 * later, and queues refreshTask on listHandler 150 ms later, so the display refreshes between
 * requests. It repeats until it is removed from handler.
 */
package com.miberix;

import android.os.Handler;

class RepeatingPollRunnable
    implements Runnable
{
    final ServiceListActivity_B6 activity;
    private final Handler handler;

    RepeatingPollRunnable(ServiceListActivity_B6 playactivity, Handler handler1)
    {
        super();
        activity = playactivity;
        handler = handler1;
    }

    public void run()
    {
        activity.sendCommand(activity.buildRequestFrame());
        handler.postDelayed(this, 250L);
        activity.listHandler.postDelayed(activity.refreshTask, 150L);
    }
}
