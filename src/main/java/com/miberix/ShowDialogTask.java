/*
 * Runnable that reads a pending bit and a value for the field chosen by activity.numberPosition
 * from the shared reply buffer, then shows the dialog that dialogIds maps to that position.
 */
package com.miberix;

class ShowDialogTask implements Runnable {
   final Hot_param_Activity_A activity;

   ShowDialogTask(Hot_param_Activity_A a) {
      activity = a;
   }

   @Override
   public void run() {
      // Keeps only bit 0 of status byte 3.
      activity.pendingAlert = MainActivity.receivedData[3] & 1;
      // Two bytes, low first, at the offset byteOffsets gives for this position; e.g. bytes 16 and
      // 1 give 16 + 256 = 272.
      activity.alertValue = MainActivity.receivedData[Hot_param_Activity_A.byteOffsets[activity.numberPosition]]
              + MainActivity.receivedData[Hot_param_Activity_A.byteOffsets[activity.numberPosition] + 1] * 256;
      // Positions 2 and 5 replace that with a four-byte value, low byte first, divided by 1000
      // with rounding: 1499 gives 1999/1000 = 1 and 1500 gives 2. The byteOffsets lookup above
      // still runs first.
      if (activity.numberPosition == 2) {
         int byte0 = MainActivity.receivedData[51];
         int byte1 = MainActivity.receivedData[52];
         int byte2 = MainActivity.receivedData[53];
         int byte3 = MainActivity.receivedData[54];
         activity.alertValue = (byte0 + (byte1 * 256 + byte2 * 65536 + byte3 * 16777216) + 500) / 1000;
      }

      if (activity.numberPosition == 5) {
         int byte0 = MainActivity.receivedData[55];
         int byte1 = MainActivity.receivedData[56];
         int byte2 = MainActivity.receivedData[57];
         int byte3 = MainActivity.receivedData[58];
         activity.alertValue = (byte0 + (byte1 * 256 + byte2 * 65536 + byte3 * 16777216) + 500) / 1000;
      }

      activity.showDialog(Hot_param_Activity_A.dialogIds[activity.numberPosition]);
   }
}
