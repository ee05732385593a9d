/*
 * Checks the reply to a command from ServiceListActivity_A. When the device refuses it shows a
 * reason, and otherwise it hands off to polling; with no reply it reports no connection.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ErrorCodeHandler extends Handler {

	final ServiceListActivity_A activity;

	ErrorCodeHandler(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.transferActive) {
			MainActivity.transferActive = false;
			ServiceListActivity_A.instance.dismissDialog(1);

			// Only 3, 2, 4 or 14 in byte 3, or 255 in byte 2, count as refusals, and each closes
			// the exchange with a message; any other reply falls through to polling.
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
				// Any other reply means the command was taken; pollRetry starts the wait for its
				// result (request 55) after 300 ms.
				activity.pollHandler.postDelayed(activity.pollRetry, 300);
			}
		} else {
			ServiceListActivity_A.instance.dismissDialog(1);
			activity.showMessage("Нет связи");
		}
	}
}
