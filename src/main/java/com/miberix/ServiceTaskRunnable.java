/*
 * Wraps ServiceListActivity_TO.startServiceTask in a Runnable for posting to a handler or thread.
 */
package com.miberix;

class ServiceTaskRunnable implements Runnable {
    final ServiceListActivity_TO activity;

    ServiceTaskRunnable(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void run()
    {
        activity.startServiceTask();
    }
}
