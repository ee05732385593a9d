/*
 * Runnable that, when run, only asks the owning activity to start its clear task.
 */
package com.miberix;

class ClearTaskStarter implements Runnable {
   final Hot_param_Activity_A activity;

   ClearTaskStarter(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      this.activity.startClearTask();
   }
}
