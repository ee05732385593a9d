package com.miberix;

/**
 * Defers startPollingStage so it can be posted to a Handler.
 */
class PollingStageRunnable
    implements Runnable
{
    final ServiceListActivity_B27 activity;

    PollingStageRunnable(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void run()
    {
        activity.send_p();
    }
}
