/*
 * Shows the static resultMessage as it stands when run, not when posted, so a later assignment
 * replaces it.
 */
package com.miberix;

class ShowMessageRunnable implements Runnable {
    final ServiceListActivity_TO activity;

    ShowMessageRunnable(ServiceListActivity_TO a)
    {
        this.activity = a;
    }

    @Override
    public void run()
    {
        activity.showMessage(ServiceListActivity_TO.resultMessage);
    }
}
