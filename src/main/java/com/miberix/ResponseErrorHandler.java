/*
 * Handles a reply in Hot_param_Activity_A_old. Particular values of bytes 3 and 2 show a warning
 * toast, and any other reply moves on to dtcTask. When no reply arrived, it closes dialog 1 and
 * shows a toast.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ResponseErrorHandler extends Handler {

	final Hot_param_Activity_A_old activity;

	ResponseErrorHandler(Hot_param_Activity_A_old activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			MainActivity.transferActive = false;
			Hot_param_Activity_A_old.instance.dismissDialog(1);
			// Byte 3 is tested before byte 2, so a reply whose byte 3 is 2 or 3 gets its own toast
			// whatever byte 2 holds.
			if (MainActivity.receivedData[3] == 3) {
				activity.showToast("Заглушите двигатель и включите зажигание");
			} else if (MainActivity.receivedData[3] == 2) {
				activity.showToast("Включите зажигание");
			} else if (MainActivity.receivedData[2] == 255) {
				activity.showToast("Повторите позже");
			} else {
				// Any other reply continues after 20 ms through dtcTask.
				activity.uiHandler.postDelayed(activity.dtcTask, 20);
			}
		} else {
			Hot_param_Activity_A_old.instance.dismissDialog(1);
			activity.showToast("Нет ответа");
		}
	}
}
