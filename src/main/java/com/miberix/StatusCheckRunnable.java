/*
 * Waits on a background thread for the device's reply to a command, then picks which of the
 * activity's tasks to post to its handler. It polls MainActivity.transferActive every 50 ms for up
 * to 41 rounds, and posts loadTask if no reply arrives. If a reply arrives and byte 3 is above 1
 * while byte 2 is not 11, each known code in byte 3 stores a Russian message in
 * SettingListActivity_B0.defaultText and posts clearTask, while an unknown code posts loadTask.
 * Any other reply posts saveTask.
 */
package com.miberix;

class StatusCheckRunnable implements Runnable {

	final SettingListActivity_B0 activity;

	StatusCheckRunnable(SettingListActivity_B0 settinglistactivity_b0) {
		activity = settinglistactivity_b0;
	}

	public void run() {
		int k = 0;
		do {
			k++;
			try {
				Thread.sleep(50L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
				return;
			}
		} while (!MainActivity.transferActive && k < 41);
		if (MainActivity.transferActive) {

			MainActivity.transferActive = false;

			// For example, receivedData[3] = 17 with receivedData[2] = 4 selects the "parameter
			// too small" message and posts clearTask; receivedData[3] of 0 or 1, or
			// receivedData[2] of 11, posts saveTask instead.
			if (MainActivity.receivedData[3] > 1
					&& MainActivity.receivedData[2] != 11) {

				if (MainActivity.receivedData[3] == 11) {
					// The message is stored in the static defaultText, which ShowErrorRunnable
					// displays, before clearTask is posted, so the text is already set when the
					// handler thread runs the task.
					SettingListActivity_B0.defaultText = "Недоступно для данного протокола";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 17) {
					SettingListActivity_B0.defaultText = "Параметр слишком мал";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 18) {
					SettingListActivity_B0.defaultText = "Параметр слишком велик ";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 5) {
					SettingListActivity_B0.defaultText = "Необходимо выключить зажигание ";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 6) {
					SettingListActivity_B0.defaultText = "Превышена температура ОЖ";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 7) {
					SettingListActivity_B0.defaultText = "Необходимо подождать ";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 2) {
					SettingListActivity_B0.defaultText = "Необходимо включить зажигание";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 3) {
					SettingListActivity_B0.defaultText = "Необходимо заглушить двигатель и включить зажигание";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 4) {
					SettingListActivity_B0.defaultText = "Необходимо включить зажигание и запустить двигатель";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 20) {
					SettingListActivity_B0.defaultText = "Нет ответа от парктроника";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 19) {
					SettingListActivity_B0.defaultText = "Не выполнены условия для выполнения команды";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 16) {
					SettingListActivity_B0.defaultText = "Длительный процесс уже выполняется";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 10) {
					SettingListActivity_B0.defaultText = "Недоступно для данного типа бака";
					activity.handler.post(activity.clearTask);
				} else if (MainActivity.receivedData[3] == 9) {
					SettingListActivity_B0.defaultText = "Недоступно для данного типа замка зажигания";
					activity.handler.post(activity.clearTask);
				} else {
					// A status above 1 with no listed code falls back to loadTask, the same task a
					// timeout posts.
					activity.handler.post(activity.loadTask);
				}

			} else {
				activity.handler.post(activity.saveTask);
			}

		} else {
			// Timeout: 41 polls of 50 ms, about 2 seconds, passed with no reply.
			MainActivity.transferActive = false;
			activity.handler.post(activity.loadTask);
		}
	}
}
