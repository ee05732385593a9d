/*
 * Wraps onScanFinished as a Runnable so it can be posted to a Handler queue.
 */
package com.miberix;

class ServiceStepRunnable implements Runnable {
    final ServiceListActivity_B7 activity;

    ServiceStepRunnable(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onScanFinished();
    }
}
