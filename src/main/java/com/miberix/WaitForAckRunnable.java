/*
 * Waits up to about half a second (10 polls of 50 ms) for MainActivity.transferActive. It then
 * clears the flag and posts updateRunnable if a reply came, or notifyRunnable if none did. An
 * interrupt returns without posting either.
 */
package com.miberix;

// Задача ожидания ответа и запуска обработчика ответа или его отсутствия
class WaitForAckRunnable implements Runnable
{
	final JournalListActivity_B4 activity;

	WaitForAckRunnable(JournalListActivity_B4 b){
        activity = b;
    }

	@Override
	public void run()
	{
		int counter = 0;
		do {
			counter = counter+1;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		} while ((!MainActivity.transferActive) && (counter < 10));
		if (MainActivity.transferActive == true)
		{
			// Clearing the flag lets the next wait start from no reply.
			MainActivity.transferActive = false;
			activity.handler.post(activity.updateRunnable);
		}
		else
		{
			MainActivity.transferActive = false;
			activity.handler.post(activity.notifyRunnable);
		}
	}

}
