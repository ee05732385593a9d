/*
 * Wraps ServiceListActivity_TO.runNextStep in a Runnable so it can be posted or scheduled.
 */
package com.miberix;

class ServiceStepRunnable22 implements Runnable {
    final ServiceListActivity_TO activity;

    ServiceStepRunnable22(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void run()
    {
        activity.runNextStep();
    }

}
