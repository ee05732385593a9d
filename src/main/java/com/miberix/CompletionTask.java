package com.miberix;

class CompletionTask implements Runnable {
   final Hot_param_Activity_A activity;

   CompletionTask(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      // Сообщение о завершении длительного процесса
      this.activity.showCompletionMessage();
   }
}
