/*
 * Checks once for the reply to a tank request sent by TankSendParamRunnable, then closes the
 * screen in either case. If MainActivity.transferActive is set, it clears the flag, copies the
 * reply into the responseTable row for lastIndex, refreshes the activity's data and list,
 * dismisses dialog 4, and calls finish. Otherwise it only dismisses the dialog and calls finish.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class TankParamReplyHandler extends Handler {

	private final TankSendParamRunnable owner;
	TankParamReplyHandler(TankSendParamRunnable tankSendParamRunnable) {
		owner = tankSendParamRunnable;
	}

	public void handleMessage(Message msg) {
		

		if (MainActivity.transferActive) {

			int i = 0;
			while (i < 4) {

				i++;
			}
			MainActivity.transferActive = false;

			int j = 0;
			int k = Math.min(MainActivity.receivedData[0], Math.min(
					MainActivity.receivedData.length,
					MainActivity.responseTable[owner.activity.lastIndex].length));
			for (; j < k; j++)
				MainActivity.responseTable[owner.activity.lastIndex][j] = MainActivity.receivedData[j];

			owner.activity.onDataReady();
			owner.activity.onDataCleared();
			owner.activity.adapter.notifyDataSetChanged();
			SettingListActivity_B0_tank.instance.dismissDialog(4);
			owner.activity.finish();
			return;
		}
		SettingListActivity_B0_tank.instance.dismissDialog(4);
		owner.activity.finish();

	}
}
