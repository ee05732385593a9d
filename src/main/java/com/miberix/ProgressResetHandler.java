/*
 * Runs the status-polling loop of a reset on ServiceListActivity_A, with the progress dialog
 * serving as both display and timeout. Each message reads the shared receive buffer if a reply is
 * pending. It then either finishes by storing text in the static resultText and posting
 * showResultRunnable, or sends status request 55 and schedules another check on stageHandler after
 * 300 ms. The activity's retried flag tolerates one missed reply. It differs from
 * ProgressStepHandler only in treating result code 0 as final success.
 */
package com.miberix;

import android.os.Handler;
import android.os.Message;

class ProgressResetHandler extends Handler {

	final ServiceListActivity_A activity;

	ProgressResetHandler(ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each check with a reply adds one to progress, so the dialog maximum caps how many checks
		// the operation may take before it counts as not done.
		if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
			if (MainActivity.transferActive) {
				// A reply restores the retry allowance, so only two consecutive checks without a
				// reply end the loop.
				activity.retried = false;
				activity.progressDialog.incrementProgressBy(1);
				int statusCode = MainActivity.receivedData[3];
				int errorCode = MainActivity.receivedData[4];
				// Status byte 3 equal to zero means the operation has ended and byte 4 holds its
				// result code; any other status means it is still running.
				if (statusCode == 0) {
					MainActivity.transferActive = false;
					activity.progressDialog.dismiss();
					// Each listed result code maps to its own message, and an unlisted code such
					// as 5 falls to the generic not-done text.
					if (errorCode == 0) {
						ServiceListActivity_A.resultText = "Сброс произведен";
						activity.progressHandler.post(activity.showResultRunnable);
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
					// Still running: the reply is consumed and the check repeats after 300 ms. A
					// new request is sent only while progress is below 80; from 80 up to the
					// maximum the loop just waits for a reply.
					MainActivity.transferActive = false;
					if (activity.progressDialog.getProgress() < 80) {
						byte[] requestMessage = PacketBuilder.build(55);
						activity.sendPacket(requestMessage);
					}
					activity.stageHandler.sendEmptyMessageDelayed(0, 300);
				}
			} else {
				// First missed reply: use up the retry and poll again exactly as for a running
				// status.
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
			// Progress has reached the maximum, for example when every reply kept reporting a
			// running status, so the reset is reported as not done.
			MainActivity.transferActive = false;
			activity.progressDialog.dismiss();
			ServiceListActivity_A.resultText = "Не выполнено";
			activity.progressHandler.post(activity.showResultRunnable);
		}
	}
}
