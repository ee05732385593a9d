/*
 * Runnable that calls performRefresh on the B2 activity when it runs.
 */
package com.miberix;

class ServiceListRefreshTask3 implements Runnable
{
    final ServiceListActivity_B2 activity;

    ServiceListRefreshTask3(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.performRefresh();
    }
}
