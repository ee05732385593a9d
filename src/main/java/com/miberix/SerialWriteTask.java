package com.miberix;

/**
 * Рабочий поток ShowDialogAndStartTask: выждать, пока сообщение (диалог 5) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class SerialWriteTask implements Runnable {

	final ShowDialogAndStartTask owner;

	SerialWriteTask(ShowDialogAndStartTask r) {
		owner = r;
	}

	public void run() {
		try {
			Thread.sleep(1500L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		// Диалог закрывается через обработчик окна
		owner.owner.mainHandler.post(new Runnable() {
			public void run() {
				owner.owner.dismissDialog(5);
			}
		});
	}

}
