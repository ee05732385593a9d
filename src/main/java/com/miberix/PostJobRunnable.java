/*
 * Forwards to the activity's stopRunnable by posting it on runHandler, so it runs later from that
 * handler's queue.
 */
package com.miberix;

class PostJobRunnable implements Runnable {
    final ServiceListActivity_B7 activity;

    PostJobRunnable(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runHandler.post(activity.stopRunnable);
    }
}
