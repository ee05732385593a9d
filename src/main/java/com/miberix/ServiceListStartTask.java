/*
 * Runnable that calls performStart on the B2 activity when it runs.
 */
package com.miberix;

class ServiceListStartTask implements Runnable
{
    final ServiceListActivity_B2 activity;

    ServiceListStartTask(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.performStart();
    }
}
