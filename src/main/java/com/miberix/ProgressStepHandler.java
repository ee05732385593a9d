/*
 * Polls one stage of a multi-stage operation on ServiceListActivity_A and decides whether to
 * continue, retry or stop. Messages arrive through stageHandler. Each one checks the progress
 * limit and reads the shared receive buffer when a reply is pending. A finished stage with result
 * 0 chains to nextStageRunnable; any other result stores a message in the static resultText for
 * showResultRunnable. A running status re-requests with packet 55 and rechecks after 300 ms. The
 * retried flag on the activity gives one grace check without a reply.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressStepHandler extends Handler {

	final ServiceListActivity_A activity;

	ProgressStepHandler(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Progress counts checks that got a reply, so reaching the dialog maximum acts as the
		// timeout for this stage.
		if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
			if (MainActivity.transferActive) {
				// Clearing retried here means a later missed reply again gets one grace poll.
				activity.retried = false;
				activity.progressDialog.incrementProgressBy(1);
				int statusCode = MainActivity.receivedData[3];
				int errorCode = MainActivity.receivedData[4];
				// Byte 3 equal to zero ends the stage, and byte 4 is its result; any nonzero byte
				// 3 keeps the stage polling.
				if (statusCode == 0) {
					MainActivity.transferActive = false;
					activity.progressDialog.dismiss();
					if (errorCode == 0) {
						// The dialog is already dismissed at this point, and the next stage starts
						// 50 ms later through progressHandler rather than inside this handler.
						activity.progressHandler.postDelayed(activity.nextStageRunnable, 50);
					} else if (errorCode == 14) {
						ServiceListActivity_A.resultText = "Нет связи с ЭБУ";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 11) {
						ServiceListActivity_A.resultText = "Недоступно для данного протокола";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 7) {
						ServiceListActivity_A.resultText = "Необходимо подождать ";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 2) {
						ServiceListActivity_A.resultText = "Необходимо включить зажигание";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 4) {
						ServiceListActivity_A.resultText = "Необходимо включить зажигание и запустить двигатель";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 3) {
						ServiceListActivity_A.resultText = "Необходимо заглушить двигатель и включить зажигание";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 6) {
						ServiceListActivity_A.resultText = "Превышена температура ОЖ ";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 20) {
						ServiceListActivity_A.resultText = "Нет ответа от парктроника";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 19) {
						ServiceListActivity_A.resultText = "Не выполнены условия для выполнения команды";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 16) {
						ServiceListActivity_A.resultText = "Длительный процесс уже выполняется";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 10) {
						ServiceListActivity_A.resultText = "Недоступно для данного типа бака";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 9) {
						ServiceListActivity_A.resultText = "Недоступно для данного типа замка зажигания";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 22) {
						ServiceListActivity_A.resultText = "Нет ответа от доп системы";
						activity.progressHandler.post(activity.showResultRunnable);
					} else if (errorCode == 23) {
						ServiceListActivity_A.resultText = "Недоступно для данной доп системы";
						activity.progressHandler.post(activity.showResultRunnable);
					} else {
						ServiceListActivity_A.resultText = "Не выполнено";
						activity.progressHandler.post(activity.showResultRunnable);
					}
				} else {
					// The stage is still busy: the reply is consumed and another check is queued.
					// Below progress 80 a fresh status request goes out first; at 80 or more the
					// handler only waits.
					MainActivity.transferActive = false;
					if (activity.progressDialog.getProgress() < 80) {
						byte[] requestMessage = PacketBuilder.build(55);
						activity.sendPacket(requestMessage);
					}
					activity.stageHandler.sendEmptyMessageDelayed(0, 300);
				}
			} else {
				// No reply on this check: the first miss polls again, and a second miss in a row
				// falls to the not-done result.
				if (!activity.retried) {
					activity.retried = true;
					MainActivity.transferActive = false;
					if (activity.progressDialog.getProgress() < 80) {
						byte[] requestMessage = PacketBuilder.build(55);
						activity.sendPacket(requestMessage);
					}
					activity.stageHandler.sendEmptyMessageDelayed(0, 300);
				} else {
					activity.progressDialog.dismiss();
					ServiceListActivity_A.resultText = "Не выполнено";
					activity.progressHandler.post(activity.showResultRunnable);
				}
			}
		} else {
			// With progress at the maximum, the stage is abandoned with the generic not-done text,
			// whatever the last reply said.
			MainActivity.transferActive = false;
			activity.progressDialog.dismiss();
			ServiceListActivity_A.resultText = "Не выполнено";
			activity.progressHandler.post(activity.showResultRunnable);
		}
	}
}
