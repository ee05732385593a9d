/*
 * Drives the progress dialog of a long command in Hot_param_Activity_A as a polling loop. Each
 * message checks whether a reply arrived in MainActivity.receivedData, then either finishes, polls
 * again by sending itself message 0 after 300 ms, or gives up. Byte 3 of a reply decides whether
 * the command is done, and byte 4 carries its outcome. progressCancelled records one missed reply
 * and is cleared by every reply.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {

	final Hot_param_Activity_A activity;

	ProgressMessageHandler(Hot_param_Activity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Progress counts replies. Once it reaches the dialog's maximum, the loop stops with the
		// generic failure text below.
		if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
			if (MainActivity.transferActive) {
				// A reply resets the miss marker, so only two misses in a row end the loop.
				activity.progressCancelled = false;
				activity.progressDialog.incrementProgressBy(1);
				int resultCode = MainActivity.receivedData[3];
				int errorCode = MainActivity.receivedData[4];
				// A result code of 0 is treated as finished; any other value counts as still
				// running and leads to another poll.
				if (resultCode == 0) {
					MainActivity.transferActive = false;
					activity.progressDialog.dismiss();
					if (errorCode == 0) {
						// Error code 0 counts as success; every other code shows a message through
						// soundTask.
						activity.uiHandler.postDelayed(activity.completionTask , 50);
					} else if (errorCode == 20) {
						// Each listed error code puts its own text in the static messageText
						// before soundTask is posted. Codes not listed fall through to the final
						// else.
						Hot_param_Activity_A.messageText = "Нет ответа от парктроника";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 22) {
						Hot_param_Activity_A.messageText = "Нет ответа от доп системы";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 19) {
						Hot_param_Activity_A.messageText = "Не выполнены условия для выполнения команды";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 16) {
						Hot_param_Activity_A.messageText = "Длительный процесс уже выполняется";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 14) {
						Hot_param_Activity_A.messageText = "Нет связи с ЭБУ";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 11) {
						Hot_param_Activity_A.messageText = "Недоступно для данного протокола";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 23) {
						Hot_param_Activity_A.messageText = "Недоступно для данной доп системы";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 10) {
						Hot_param_Activity_A.messageText = "Недоступно для данного типа бака";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 9) {
						Hot_param_Activity_A.messageText = "Недоступно для данного типа замка зажигания";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 7) {
						Hot_param_Activity_A.messageText = "Необходимо подождать ";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 6) {
						Hot_param_Activity_A.messageText = "Превышена температура ОЖ ";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 4) {
						Hot_param_Activity_A.messageText = "Необходимо включить зажигание и запустить двигатель";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 3) {
						Hot_param_Activity_A.messageText = "Необходимо заглушить двигатель и включить зажигание";
						activity.uiHandler.post(activity.soundTask);
					} else if (errorCode == 2) {
						Hot_param_Activity_A.messageText = "Необходимо включить зажигание";
						activity.uiHandler.post(activity.soundTask);
					} else {

						// Any error code not matched above gets this generic text, including codes
						// that lie between the listed ones.
						Hot_param_Activity_A.messageText = "Не выполнено";
						activity.uiHandler.post(activity.soundTask);
					}

				} else {
					MainActivity.transferActive = false;
					// While progress is under 80, each poll also sends command 55 through
					// broadcastResult. From 80 on, the loop only waits and checks for a reply.
					if (activity.progressDialog.getProgress() < 80) {
						byte[] tx_data = PacketBuilder.build(55);
						activity.broadcastResult(tx_data);
					}
					// Message 0 after 300 ms re-enters handleMessage, and that is what makes this
					// a loop.
					activity.progressHandler.sendEmptyMessageDelayed(0, 300);
				}
			} else {
				// No response: retry once before giving up
				if (!activity.progressCancelled) {
					activity.progressCancelled = true;
					MainActivity.transferActive = false;
					if (activity.progressDialog.getProgress() < 80) {
						byte[] tx_data = PacketBuilder.build(55);
						activity.broadcastResult(tx_data);
					}
					activity.progressHandler.sendEmptyMessageDelayed(0, 300);
				} else {
					// Second miss in a row: the dialog closes and failure is reported.
					// transferActive is already false in this branch.
					activity.progressDialog.dismiss();
					Hot_param_Activity_A.messageText = "Не выполнено";
					activity.uiHandler.post(activity.soundTask);
				}

			}

		} else {
			// Reached once progress has hit the maximum, whether or not a reply is pending.
			MainActivity.transferActive = false;
			activity.progressDialog.dismiss();
			Hot_param_Activity_A.messageText = "Не выполнено";
			activity.uiHandler.post(activity.soundTask);
		}

	}
}
