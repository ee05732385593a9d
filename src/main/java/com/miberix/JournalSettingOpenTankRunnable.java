package com.miberix;

// Задача для вызова openTankSettings в потоке интерфейса
class JournalSettingOpenTankRunnable implements Runnable
{
	final Journal_setting_A activity;

	JournalSettingOpenTankRunnable(Journal_setting_A a){
        activity = a;
    }

	@Override
	public void run() {
		// Lets a worker thread call openTankSettings on the UI thread.
		activity.openTankSettings();
	}

}
