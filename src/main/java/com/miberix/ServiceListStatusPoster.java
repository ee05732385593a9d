/*
 * Shows the static resultMessage through the activity. The message is read when the runnable runs,
 * so the text shown is the last one stored before then.
 */
package com.miberix;

class ServiceListStatusPoster implements Runnable
{
    final ServiceListActivity_B2 activity;

    ServiceListStatusPoster(final ServiceListActivity_B2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showMessage(ServiceListActivity_B2.resultMessage);
    }
}
