/*
 * Runnable that calls send_0a on the held ServiceListActivity_B27, so that step can be posted to a
 * Handler or run later.
 */
package com.miberix;

class DataCheckRunnable
    implements Runnable
{
    final ServiceListActivity_B27 activity;

    DataCheckRunnable(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void run()
    {
        activity.send_0a();
    }
}
