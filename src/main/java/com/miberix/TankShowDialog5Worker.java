package com.miberix;

/**
 * Рабочий поток TankShowDialog5Runnable: выждать, пока сообщение (диалог 5) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class TankShowDialog5Worker implements Runnable {

	final TankShowDialog5Runnable owner;

	TankShowDialog5Worker(TankShowDialog5Runnable r) {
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
				owner.activity.dismissDialog(5);
			}
		});
	}

}
