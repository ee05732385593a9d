/*
 * Wraps ServiceListActivity_TO.runServiceStep in a Runnable so it can be posted or scheduled.
 */
package com.miberix;

class ServiceStepRunnable2 implements Runnable {
    final ServiceListActivity_TO activity;

    ServiceStepRunnable2(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void run()
    {
        activity.runServiceStep();
    }

}
