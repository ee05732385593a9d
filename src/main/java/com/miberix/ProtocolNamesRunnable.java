/*
 * Runnable that calls retryCommand on the held ServiceListActivity_B27, so a retry can be posted
 * to a Handler or run later.
 */
package com.miberix;

class ProtocolNamesRunnable
    implements Runnable
{
    final ServiceListActivity_B27 activity;

    ProtocolNamesRunnable(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void run()
    {
        activity.retryCommand();
    }
}
