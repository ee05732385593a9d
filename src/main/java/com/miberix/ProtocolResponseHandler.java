/*
 * Handler that decodes the protocol reply into the activity's static fields and then either starts
 * the reset task or toasts that the feature is unavailable or that no reply came.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProtocolResponseHandler extends Handler {
   final Hot_param_Activity_A activity;

   ProtocolResponseHandler(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void handleMessage(Message msg) {
      if (MainActivity.transferActive) {
         // Byte 5 is kept as pidType, which DtcListHandler later passes on as the Protocol extra.
         int protocol = MainActivity.receivedData[5];
         MainActivity.transferActive = false;
         Hot_param_Activity_A.pidType = protocol;
         // Bit 0 of byte 8 becomes currentIndex and bit 1 becomes resultCode; e.g. byte 8 = 6
         // (binary 110) gives 0 and 1.
         Hot_param_Activity_A.currentIndex = MainActivity.receivedData[8] & 1;
         Hot_param_Activity_A.resultCode = MainActivity.receivedData[8] >> 1 & 1;
         // Bit 3 of byte 6 gates the feature; e.g. 8 gives 1 and 7 gives 0.
         int supported = MainActivity.receivedData[6] >> 3 & 1;
         if (supported == 0) {
            this.activity.showCustomToast("Недоступно для данного протокола");
         } else if (Hot_param_Activity_A.currentIndex == 0) {
            this.activity.startResetTask();
         } else {
            this.activity.startResetTask();
         }
      } else {
         this.activity.showCustomToast("Нет ответа");
      }
   }
}
