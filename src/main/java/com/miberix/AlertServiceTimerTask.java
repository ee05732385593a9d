/*
 * Timer tick for the bound alert service: it restarts the service when it has no monitor,
 * otherwise may trigger an alert, then refreshes the notification.
 */
package com.miberix;

import java.util.TimerTask;

class AlertServiceTimerTask extends TimerTask {
    final AlertService_bind service;

    AlertServiceTimerTask(AlertService_bind service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.monitor == null) {
            service.restartService();
        } else {
            if (service.monitor.getState() != 3) {
                // After a reset to 3, three ticks in a state other than 3 only decrement the
                // shared static count, and the fourth tick alerts and resets it.
                if (AlertService_bind.retryCount > 0) {
                    AlertService_bind.retryCount--;
                } else {
                    AlertService_bind.retryCount = 3;
                    service.triggerAlert();
                }
            } else {
                AlertService_bind.retryCount = 3;
                service.triggerAlert();
            }
            service.updateNotification();
        }
    }
}
