/*
 * Runnable that blocks its calling thread while polling the shared MainActivity.transferActive
 * flag, for about 750 ms at most, and then decides what the activity shows. It never touches views
 * itself. It either sets the static messageText and posts soundTask, or posts loadTask or
 * schemaTask, all to the activity's handler.
 */
package com.miberix;

class LongResponseWaitTask implements Runnable {
   final Hot_param_Activity_A activity;

   LongResponseWaitTask(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      int attempts = 0;

      // Up to 15 rounds with a 50 ms sleep before each check, so a timeout costs about 750 ms, and
      // even a reply that is already present costs 50 ms.
      do {
         ++attempts;
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt abandons the wait without posting any task and leaves the flag
            // untouched.
            return;
         }
      } while (!MainActivity.transferActive && attempts < 15);

      if (MainActivity.transferActive) {
         // Clearing the flag marks this reply as consumed.
         MainActivity.transferActive = false;
         // Status byte 3 at 1 or below leads to schemaTask; larger values select a message.
         if (MainActivity.receivedData[3] > 1) {
            // Each known status sets messageText before posting soundTask, so the text is in place
            // before the posted task runs.
            if (MainActivity.receivedData[3] == 11) {
               Hot_param_Activity_A.messageText = "Недоступно для данного протокола";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 7) {
               Hot_param_Activity_A.messageText = "Необходимо подождать ";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 2) {
               Hot_param_Activity_A.messageText = "Необходимо включить зажигание";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 4) {
               Hot_param_Activity_A.messageText = "Необходимо включить зажигание и запустить двигатель";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 3) {
               Hot_param_Activity_A.messageText = "Необходимо заглушить двигатель и включить зажигание";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 6) {
               Hot_param_Activity_A.messageText = "Превышена температура ОЖ ";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 20) {
               Hot_param_Activity_A.messageText = "Нет ответа от парктроника";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 19) {
               Hot_param_Activity_A.messageText = "Не выполнены условия для выполнения команды";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 16) {
               Hot_param_Activity_A.messageText = "Длительный процесс уже выполняется";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 10) {
               Hot_param_Activity_A.messageText = "Недоступно для данного типа бака";
               this.activity.handler.post(this.activity.soundTask);
            } else if (MainActivity.receivedData[3] == 9) {
               Hot_param_Activity_A.messageText = "Недоступно для данного типа замка зажигания";
               this.activity.handler.post(this.activity.soundTask);
            } else {
               // An unlisted status above 1 falls back to loadTask, the same as a timeout.
               this.activity.handler.post(this.activity.loadTask);
            }
         } else {
            // Status 0 or 1 posts schemaTask.
            this.activity.handler.post(this.activity.schemaTask);
         }
      } else {
         // Timeout: the flag is still false, and loadTask is posted.
         MainActivity.transferActive = false;
         this.activity.handler.post(this.activity.loadTask);
      }
   }
}
