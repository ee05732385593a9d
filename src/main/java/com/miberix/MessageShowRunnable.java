/*
 * Shows ServiceListActivity_B7.resultMessage as it stands at run time, so it reflects the value
 * the progress handler stored last.
 */
package com.miberix;

class MessageShowRunnable implements Runnable {
    final ServiceListActivity_B7 activity;

    MessageShowRunnable(ServiceListActivity_B7 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast(ServiceListActivity_B7.resultMessage);
    }
}
