/*
 * Checks once for the reply to a parameter request sent by SendParamRunnable. If
 * MainActivity.transferActive is set, it clears the flag, copies the reply into the pageTable row
 * chosen by the activity's lastIndex, refreshes the activity's data and list, and dismisses dialog
 * 4. Otherwise it only dismisses the dialog.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ParamReplyHandler extends Handler {

    final SendParamRunnable owner;

    ParamReplyHandler(SendParamRunnable sendParamRunnable) {
        owner = sendParamRunnable;
    }

    public void handleMessage(Message msg) {

        if (MainActivity.transferActive) {

            int i = 0;
            while (i < 4) {

                i++;
            }
            MainActivity.transferActive = false;

            // The copy count is receivedData[0], clipped to the lengths of both arrays.
            int j = Math.min(MainActivity.receivedData[0], Math.min(
                    MainActivity.receivedData.length,
                    MainActivity.pageTable[owner.activity.lastIndex].length));

            for (int k = 0; k < j; k++) {
                MainActivity.pageTable[owner.activity.lastIndex][k] = MainActivity.receivedData[k];
            }

            owner.activity.onDataCleared();
            owner.activity.adapter.notifyDataSetChanged();
            SettingListActivity_B0.instance.dismissDialog(4);

        } else {

            SettingListActivity_B0.instance.dismissDialog(4);
        }
    }
}
