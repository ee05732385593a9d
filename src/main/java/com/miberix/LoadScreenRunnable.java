/*
 * Runnable that calls loadScreen on the held ServiceListActivity_B6, so it can be posted to a
 * Handler or run later.
 */
package com.miberix;

class LoadScreenRunnable
    implements Runnable
{
    final ServiceListActivity_B6 activity;

    LoadScreenRunnable(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void run()
    {
        activity.loadScreen();
    }
}
