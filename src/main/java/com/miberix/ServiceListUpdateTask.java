/*
 * Runnable that calls performUpdate on the B2 activity when it runs.
 */
package com.miberix;

class ServiceListUpdateTask implements Runnable
{
    final ServiceListActivity_B2 activity;

    ServiceListUpdateTask(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.performUpdate();
    }
}
