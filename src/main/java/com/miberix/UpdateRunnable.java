package com.miberix;

/**
 * Defers update so it can be posted to a Handler.
 */
class UpdateRunnable
    implements Runnable
{
    final ServiceListActivity_B6 activity;

    UpdateRunnable(ServiceListActivity_B6 playactivity)
    {
        super();
        activity = playactivity;
    }

    public void run()
    {
        activity.refreshValues();
    }
}
