package com.miberix;

// Задача для сохранения количества записей из ответа и загрузки списка
class LoadResultCountRunnable implements Runnable
{
	final JournalListActivity_B4 activity;

	LoadResultCountRunnable(JournalListActivity_B4 b){
        activity = b;
    }

	@Override
	public void run()
	{
		// Byte 3 of the last received packet holds the current "use journal" flag, stored before
		// opening the list so it is preselected there.
		JournalListActivity_B4.alertValue = MainActivity.receivedData[3];
		activity.launchParamList();
	}

}
