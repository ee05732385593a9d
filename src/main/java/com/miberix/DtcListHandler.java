/*
 * Handler that turns a code-list reply into a new screen when MainActivity.transferActive says one
 * has arrived. It decodes entries from the shared MainActivity.receivedData into the static
 * resultList and resultRows and then opens ServiceListActivity_B1 with those lists plus the
 * protocol fields stored earlier. With no reply it only dismisses the wait dialog. It reads and
 * clears the shared flag, so it must run after the receive side has filled the buffer and set it.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DtcListHandler extends Handler {
   final Hot_param_Activity_A activity;

   DtcListHandler(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void handleMessage(Message msg) {
      int i;
      if (MainActivity.transferActive) {
         // Byte 3 holds the entry count; entries start at byte 4, four bytes each.
         Hot_param_Activity_A.errorCount = MainActivity.receivedData[3];

         // The second test stops early if the buffer ends before an entry's third byte, so a count
         // larger than the data never indexes past the array.
         for(i = 0; i < Hot_param_Activity_A.errorCount && 6 + i * 4 < MainActivity.receivedData.length; ++i) {
            // Each code is three bytes, low byte first, and the fourth byte of each entry is not
            // read; e.g. bytes 1, 2, 3 give 1 + 2*256 + 3*65536 = 197121.
            Hot_param_Activity_A.resultList.add(
                    this.activity.formatCode(MainActivity.receivedData[4 + i * 4] + MainActivity.receivedData[5 + i * 4] * 256 + MainActivity.receivedData[6 + i * 4] * 65536));
            // The same number goes through formatValue, so resultList and resultRows grow in step
            // and share indexes.
            Hot_param_Activity_A.resultRows.add(
                    this.activity.formatValue(MainActivity.receivedData[4 + i * 4] + MainActivity.receivedData[5 + i * 4] * 256 + MainActivity.receivedData[6 + i * 4] * 65536));
         }

         // Clearing the flag marks this reply as consumed, so handlers that test it won't reread
         // the same buffer.
         MainActivity.transferActive = false;
         SettingListActivity_B0.instance.dismissDialog(1);
         Intent intent = new Intent();
         intent.setClass(this.activity.getApplicationContext(), ServiceListActivity_B1.class);
         intent.putExtra("DTC_code", Hot_param_Activity_A.resultList);
         intent.putExtra("DTC_descr", Hot_param_Activity_A.resultRows);
         // pidType, currentIndex and resultCode are the values ProtocolResponseHandler stored from
         // the earlier protocol reply.
         intent.putExtra("Protocol", Hot_param_Activity_A.pidType);
         intent.putExtra("Protocol_need", Hot_param_Activity_A.currentIndex);
         intent.putExtra("Protocol_sbros", Hot_param_Activity_A.resultCode);
         this.activity.startActivity(intent);
      } else {
         SettingListActivity_B0.instance.dismissDialog(1);
      }
   }
}
