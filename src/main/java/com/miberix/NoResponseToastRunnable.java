package com.miberix;

// Задача для вывода сообщения Toast, что нет ответа
class NoResponseToastRunnable implements Runnable
{
	/**
	 * Posted when no reply arrives in time.
	 */
	final JournalListActivity_B4 activity;
	
	NoResponseToastRunnable(JournalListActivity_B4 b){
        activity = b;
    }
	
	@Override
	public void run()
	{
		activity.showCustomToast("Нет ответа");
	}

}
