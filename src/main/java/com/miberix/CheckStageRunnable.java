/*
 * Runnable that calls send_p2 on the held ServiceListActivity_B27, so that step can be posted to a
 * Handler or run later.
 */
package com.miberix;

class CheckStageRunnable
    implements Runnable
{
    final ServiceListActivity_B27 activity;

    CheckStageRunnable(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void run()
    {
        activity.send_p2();
    }
}
