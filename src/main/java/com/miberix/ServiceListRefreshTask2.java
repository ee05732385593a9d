/*
 * Wraps the B2 activity's reload() so it can be posted to a handler.
 */
package com.miberix;

class ServiceListRefreshTask2 implements Runnable {

    private final ServiceListActivity_B2 activity;

    ServiceListRefreshTask2(ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
