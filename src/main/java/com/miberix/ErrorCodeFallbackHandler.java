/*
 * Checks the reply to a command sent from ServiceListActivity_A. On a reply it clears the shared
 * flag, closes dialog 1, and then either shows a refusal message or schedules pollRetryAlt after
 * 300 ms. With no reply it shows a no-answer message.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ErrorCodeFallbackHandler extends Handler {

	final ServiceListActivity_A activity;

	ErrorCodeFallbackHandler(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			MainActivity.transferActive = false;
			ServiceListActivity_A.instance.dismissDialog(1);

			// Byte 3 is tested before byte 2, so a reply with byte 3 equal to 2 shows the ignition
			// message even when byte 2 is 255.
			if (MainActivity.receivedData[3] == 3) {
				activity.showMessage("Заглушите двигатель и включите зажигание");
			} else if (MainActivity.receivedData[3] == 2) {
				activity.showMessage("Включите зажигание");
			} else if (MainActivity.receivedData[3] == 4) {
				activity.showMessage("Заведите двигатель");
			} else if (MainActivity.receivedData[2] == 255) {
				activity.showMessage("Повторите позже");
			} else if (MainActivity.receivedData[3] == 14) {
				activity.showMessage("Нет связи с ЭБУ");
			} else {
				// Differs from ErrorCodeHandler only in posting pollRetryAlt and in the text
				// shown when no reply came.
				activity.pollHandler.postDelayed(activity.pollRetryAlt, 300);
			}
		} else {
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет ответа");
		}
	}
}
