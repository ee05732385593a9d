package com.miberix;

/**
 * Рабочий поток TankShowDialog6Runnable: выждать, пока сообщение (диалог 6) видно,
 * и закрыть его в UI-потоке. Диалог без кнопок сам не закрывается.
 */
class TankShowDialog6Worker implements Runnable {

	final TankShowDialog6Runnable owner;

	TankShowDialog6Worker(TankShowDialog6Runnable r) {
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
				owner.activity.dismissDialog(6);
			}
		});
	}

}
