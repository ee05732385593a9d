/*
 * Runnable that shows the static ServiceListActivity_B27.statusMessage as a styled toast on the
 * held activity, reading the message when it runs.
 */
package com.miberix;

class ActivityStatusRunnable
    implements Runnable
{
    final ServiceListActivity_B27 activity;

    ActivityStatusRunnable(ServiceListActivity_B27 progressactivity)
    {
        super();
        activity = progressactivity;
    }

    public void run()
    {
        activity.showStyledToast(ServiceListActivity_B27.statusMessage);
    }
}
