/*
 * Handler that reacts to a command reply. After dismissing the wait dialog it shows a toast chosen
 * by status byte 3 or by byte 2 being 255. For any other reply it schedules the activity's
 * colorTask on uiHandler 300 ms later.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ErrorMessageHandler extends Handler {
   final Hot_param_Activity_A activity;

   ErrorMessageHandler(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void handleMessage(Message msg) {
      if (MainActivity.transferActive) {
         MainActivity.transferActive = false;
         SettingListActivity_B0.instance.dismissDialog(1);
         // Status 3, 2 and 4 are tested before byte 2, so they win even when byte 2 is 255.
         if (MainActivity.receivedData[3] == 3) {
            this.activity.showCustomToast("Заглушите двигатель и включите зажигание");
         } else if (MainActivity.receivedData[3] == 2) {
            this.activity.showCustomToast("Включите зажигание");
         } else if (MainActivity.receivedData[3] == 4) {
            this.activity.showCustomToast("Заведите двигатель");
         } else if (MainActivity.receivedData[2] == 255) {
            this.activity.showCustomToast("Повторите позже");
         } else {
            // Only a reply that matched none of the tests reaches colorTask.
            this.activity.uiHandler.postDelayed(this.activity.colorTask, 300L);
         }
      } else {
         // No reply flagged: the dialog still closes and a no-answer toast is shown.
         SettingListActivity_B0.instance.dismissDialog(1);
         this.activity.showCustomToast("Нет ответа");
      }
   }
}
