package com.miberix;

// Рабочий поток диалога 5: выждать и закрыть диалог
class DialogFiveWorker implements Runnable
{
	final ShowDialogFiveRunnable owner;

	DialogFiveWorker(ShowDialogFiveRunnable r){
        owner = r;
    }

	@Override
	public void run()
	{
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Диалог закрывается в UI-потоке
		owner.activity.handler.post(new Runnable() {
			public void run() {
				owner.activity.dismissDialog(5);
			}
		});
	}

}
