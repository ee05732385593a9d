/*
 * Wraps runServiceAction in a Runnable so a Handler can schedule the activity's service action.
 */
package com.miberix;

class ServiceActionRunnable implements Runnable {
    final ServiceListActivity_B7 activity;

    ServiceActionRunnable(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runServiceAction();
    }
}
