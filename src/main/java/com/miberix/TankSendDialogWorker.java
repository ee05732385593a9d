package com.miberix;

/**
 * Рабочий поток TankSendDialogRunnable: выждать, пока сообщение (диалог 4) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class TankSendDialogWorker implements Runnable {

	final TankSendDialogRunnable owner;

	TankSendDialogWorker(TankSendDialogRunnable r) {
		owner = r;
	}

	public void run() {
		try {
			Thread.sleep(1500L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		// Диалог закрывается через обработчик окна
		owner.activity.handler.post(new Runnable() {
			public void run() {
				owner.activity.dismissDialog(4);
			}
		});
	}

}
