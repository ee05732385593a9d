/*
 * Runnable that, when run, only asks the owning activity to start its long progress scan.
 */
package com.miberix;

class LongProgressScanStarter implements Runnable {
   final Hot_param_Activity_A activity;

   LongProgressScanStarter(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      this.activity.startLongProgressScan();
   }
}
