package com.miberix;

// Задача для показа диалога 5 и запуска его рабочего потока
class ShowDialogFiveRunnable implements Runnable
{
	final JournalListActivity_B4 activity;

	ShowDialogFiveRunnable(JournalListActivity_B4 b){
        activity = b;
    }

	@Override
	public void run() {
		
		// The dialog is shown before the worker thread starts, so the worker runs with the dialog
		// already up.
		activity.showDialog(5);
		new Thread(new DialogFiveWorker(this)).start();
		
	}

}
