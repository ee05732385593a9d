/*
 * Polls AlertService_bind.waiting every 30 ms, at most five times (about 150 ms). Once waiting is
 * false, it marks the alert active with state 1 and notifies pendingAlert. After the fifth check
 * it forces waiting to false.
 */
package com.miberix;

class AlertTimeoutTask2 implements Runnable {
    final AlertService_bind owner;
    AlertTimeoutTask2(AlertService_bind p) { owner = p; }

    @Override
    public void run() {
        int i = 0;
        boolean f = true;
        while (f) {
            i = i + 1;

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the task without changing any flag.
                return;
            }
            if (!AlertService_bind.waiting) { f = false; AlertService_bind.alertActive = true; AlertService_bind.alertState = 1; owner.notifyAlert(owner.pendingAlert);}
            if (i > 4) {
                f = false;
                AlertService_bind.waiting = false;
            }
        }
    }
}
