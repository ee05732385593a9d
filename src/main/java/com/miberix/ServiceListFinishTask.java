/*
 * Runnable that calls performFinish on the B2 activity when it runs.
 */
package com.miberix;

class ServiceListFinishTask implements Runnable
{
    final ServiceListActivity_B2 activity;

    ServiceListFinishTask(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.performFinish();
    }
}
