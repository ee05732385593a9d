package com.miberix;

// Задача для вызова checkData в потоке интерфейса
class JournalSettingCheckDataRunnable implements Runnable
{
	final Journal_setting_A activity;

	JournalSettingCheckDataRunnable(Journal_setting_A a){
        activity = a;
    }

	@Override
	public void run() {

		// Lets a worker thread call checkData on the UI thread.
		activity.checkData();
	}

}
