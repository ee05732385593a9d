package com.miberix;

// Задача для вывода сообщения Toast об отсутствии ответа
class JournalSettingNoResponseRunnable implements Runnable
{
	final Journal_setting_A activity;

	JournalSettingNoResponseRunnable(Journal_setting_A a){
        activity = a;
    }

	@Override
	public void run()
	{
		// Posted when no reply arrives in time.
		activity.showToast("Нет ответа");
	}

}
