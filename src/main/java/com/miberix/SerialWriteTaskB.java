package com.miberix;

/**
 * Рабочий поток ShowDialogAndStartTaskB: выждать, пока сообщение (диалог 6) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class SerialWriteTaskB implements Runnable {

	final ShowDialogAndStartTaskB owner;

	SerialWriteTaskB(ShowDialogAndStartTaskB r) {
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
				owner.owner.dismissDialog(6);
			}
		});
	}

}
