/*
 * Runnable that calls performReload on the B2 activity when it runs.
 */
package com.miberix;

class ServiceListReloadTask implements Runnable
{
    final ServiceListActivity_B2 activity;

    ServiceListReloadTask(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.performReload();
    }
}
