/*
 * Runnable that shows the static Hot_param_Activity_A.messageText through the activity's custom
 * toast, reading the text only when it runs.
 */
package com.miberix;

class ShowMessageTask implements Runnable {
   final Hot_param_Activity_A activity;

   ShowMessageTask(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      this.activity.showCustomToast(Hot_param_Activity_A.messageText);
   }
}
