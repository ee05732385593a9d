/*
 * Runnable that calls updateValues on the held ServiceListActivity_B7 each time it runs, so the
 * update can be posted to a Handler.
 */
package com.miberix;

class B7UpdateRunnable
    implements Runnable
{
    final ServiceListActivity_B7 activity;

    B7UpdateRunnable(ServiceListActivity_B7 listactivity)
    {
        super();
        activity = listactivity;
    }

    public void run()
    {
        activity.updateValues();
    }
}
