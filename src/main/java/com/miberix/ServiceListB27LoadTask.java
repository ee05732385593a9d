/*
 * Runnable that calls send_clear on the B27 activity when it runs.
 */
package com.miberix;

class ServiceListB27LoadTask implements Runnable
{
    final ServiceListActivity_B27 activity;

    ServiceListB27LoadTask(final ServiceListActivity_B27 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.send_clear();
    }
}
