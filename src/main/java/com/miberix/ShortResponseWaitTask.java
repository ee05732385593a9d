/*
 * Runnable that blocks its thread, checking MainActivity.transferActive every 50 ms up to 10 times
 * (about 500 ms), then clears the flag. It posts progressTask to the activity's handler on a reply
 * and loadTask on timeout.
 */
package com.miberix;

class ShortResponseWaitTask implements Runnable {
   final Hot_param_Activity_A activity;

   ShortResponseWaitTask(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      int attempts = 0;

      do {
         ++attempts;
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt returns without posting either task.
            return;
         }
      } while (!MainActivity.transferActive && attempts < 10);

      if (MainActivity.transferActive) {
         MainActivity.transferActive = false;
         this.activity.handler.post(this.activity.progressTask);
      } else {
         MainActivity.transferActive = false;
         this.activity.handler.post(this.activity.loadTask);
      }
   }
}
