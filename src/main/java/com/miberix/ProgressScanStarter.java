/*
 * Runnable that, when run, only asks the owning activity to start its progress scan.
 */
package com.miberix;

class ProgressScanStarter implements Runnable {
   final Hot_param_Activity_A activity;

   ProgressScanStarter(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      this.activity.startProgressScan();
   }
}
