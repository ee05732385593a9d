/*
 * Drives the wait bar while a reply is awaited. Each message advances the dialog by 100 and
 * schedules the next in 160 ms, so a maximum of 1000 takes ten steps, about 1.6 s. When the bar is
 * full it is closed. If a reply arrived, its byte 3 is the protocol count, which chooses between a
 * toast, initData and opening SettingListActivity_A.
 */
package com.miberix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// Обработчик шкалы ожидания ответа с последующей проверкой количества протоколов
class ProgressPollHandler extends Handler{
	final Journal_setting_A activity;

	ProgressPollHandler(Journal_setting_A a) {
		super();
		activity = a;
	}
	@Override
	public void handleMessage(Message msg) {
		if(activity.checkProgressDialog.getProgress() < activity.checkProgressDialog.getMax()) {

			activity.checkProgressDialog.incrementProgressBy(100);
			// Schedules the next tick through the activity's checkHandler with message 0.
			activity.checkHandler.sendEmptyMessageDelayed(0, 160);
		} else {
			activity.checkProgressDialog.dismiss();
			// Without a reply, the dialog is only dismissed and nothing else happens.
			if (MainActivity.transferActive == true) {
				MainActivity.counterM = MainActivity.receivedData[3];
				MainActivity.transferActive = false;
				String[] fileList1 = activity.loadProtocols();
				if (MainActivity.counterM < 1) {
					// нет ответа
					activity.showToast("Нет ответа");
				} else {
					// Stored protocols are reused only when there are some and their number equals
					// the reported count. Otherwise initData gets the reported count.
					if ((fileList1.length == 0)||(fileList1.length != MainActivity.counterM)) {
						activity.initData(MainActivity.counterM);
					} else {
						Intent intent = new Intent();
						intent.setClass(activity.getApplicationContext(), SettingListActivity_A.class);
						activity.startActivity(intent);
					}
				}
			}
		}
	}
}
