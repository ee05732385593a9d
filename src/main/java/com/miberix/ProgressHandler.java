/*
 * Handler that drives a polling loop behind the activity's progress dialog. Each message checks
 * for a reply, advances the bar and either ends on a final status or sends a new poll packet and
 * re-posts itself to progressHandler after 300 ms. Its state lives in the dialog's progress value,
 * the activity's progressCancelled flag and the shared MainActivity.transferActive and
 * receivedData. It ends by dismissing the dialog and then calls showCompletionMessage, sets
 * messageText and posts soundTask, or posts loadTask.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
   final Hot_param_Activity_A activity;

   ProgressHandler(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void handleMessage(Message msg) {
      // Progress is capped at the dialog maximum; reaching it ends the scan with an error.
      if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
         if (MainActivity.transferActive) {
            // A reply resets progressCancelled, so the one-miss grace below applies again after
            // each answer.
            activity.progressCancelled = false;
            // The bar advances only on rounds that saw a reply, not on misses.
            activity.progressDialog.incrementProgressBy(1);
            // Zero in byte 3 ends the loop, and byte 4 then selects the outcome.
            int status = MainActivity.receivedData[3];
            int errorCode = MainActivity.receivedData[4];
            if (status == 0) {
               MainActivity.transferActive = false;
               activity.progressDialog.dismiss();
               // Code 0 shows the completion message; the other known codes set messageText and
               // post soundTask.
               if (errorCode == 0) {
                  activity.showCompletionMessage();
               } else if (errorCode == 14) {
                  Hot_param_Activity_A.messageText = "Нет связи с ЭБУ";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 11) {
                  Hot_param_Activity_A.messageText = "Недоступно для данного протокола";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 7) {
                  Hot_param_Activity_A.messageText = "Необходимо подождать ";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 2) {
                  Hot_param_Activity_A.messageText = "Необходимо включить зажигание";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 3) {
                  Hot_param_Activity_A.messageText = "Необходимо заглушить двигатель и включить зажигание";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 6) {
                  Hot_param_Activity_A.messageText = "Превышена температура ОЖ ";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 4) {
                  Hot_param_Activity_A.messageText = "Необходимо включить зажигание и запустить двигатель";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 20) {
                  Hot_param_Activity_A.messageText = "Нет ответа от парктроника";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 19) {
                  Hot_param_Activity_A.messageText = "Не выполнены условия для выполнения команды";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 16) {
                  Hot_param_Activity_A.messageText = "Длительный процесс уже выполняется";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 10) {
                  Hot_param_Activity_A.messageText = "Недоступно для данного типа бака";
                  this.activity.handler.post(this.activity.soundTask);
               } else if (errorCode == 9) {
                  Hot_param_Activity_A.messageText = "Недоступно для данного типа замка зажигания";
                  this.activity.handler.post(this.activity.soundTask);
               } else {
                  // Unknown codes fall back to loadTask.
                  this.activity.handler.post(this.activity.loadTask);
               }
            } else {
               // Non-zero status: consume the reply and keep polling.
               MainActivity.transferActive = false;
               // A new poll packet built from 55 is broadcast only while progress is below 110;
               // from 110 on, rounds keep checking without sending.
               if (activity.progressDialog.getProgress() < 110) {
                  byte[] packet = PacketBuilder.build(55);
                  this.activity.broadcastResult(packet);
               }

               // Schedules the next round in 300 ms.
               activity.progressHandler.sendEmptyMessageDelayed(0, 300);
            }
         } else if (!activity.progressCancelled) {
            // First miss after a reply: mark it and poll once more instead of giving up. E.g.
            // reply, miss, miss ends the loop on the second miss.
            activity.progressCancelled = true;
            MainActivity.transferActive = false;
            if (activity.progressDialog.getProgress() < 110) {
               byte[] packet = PacketBuilder.build(55);
               this.activity.broadcastResult(packet);
            }

            activity.progressHandler.sendEmptyMessageDelayed(0, 300);
         } else {
            // Second miss in a row: close the dialog and post loadTask.
            activity.progressDialog.dismiss();
            this.activity.handler.post(this.activity.loadTask);
         }
      } else {
         // Clearing the flag here also discards any reply that arrived in this last round.
         MainActivity.transferActive = false;
         activity.progressDialog.dismiss();
         this.activity.handler.post(this.activity.loadTask);
      }
   }
}
