/*
 * Sends the nine commands in MainActivity.commandCodes in turn, waiting up to about 2 s (40 polls
 * of 50 ms) for each reply. Each reply is copied into the matching row of pageTable. A timeout
 * closes the progress dialog, posts readRunnable and stops; after all nine replies it posts
 * timeoutRunnable.
 */
package com.miberix;

// Задача для последовательной отправки девяти команд и сохранения ответных пакетов с таблицей
class SendTableCommandsRunnable implements Runnable 
{
	final Journal_setting_A activity;
	
	SendTableCommandsRunnable(Journal_setting_A a){
        activity = a;
    }
	
	@Override
	public void run() 
	{
		byte[] CmndBuffer1;
		int repeatLoop1 = 0;
		for (repeatLoop1=0; repeatLoop1 < 9; repeatLoop1++){
    		// Cleared before each send so a flag left from the previous reply cannot end this
    		// wait.
    		MainActivity.transferActive = false;
		    CmndBuffer1 = PacketBuilder.build(MainActivity.commandCodes[repeatLoop1]);
			activity.sendBroadcastData(CmndBuffer1);
			int counter = 0;
			do {
				counter = counter+1;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			} while ((!MainActivity.transferActive) && (counter < 40));
			if (MainActivity.transferActive == false)
			{
				activity.progressDialog.dismiss();
				activity.handler.post(activity.readRunnable);
				return;
			}
			else
			{
				MainActivity.transferActive = false;
				// Byte 0 of the reply gives how many bytes, header byte included, are copied.
				int lim1 = MainActivity.receivedData[0];
				for(int i=0; i<lim1; i++) {
					MainActivity.pageTable[repeatLoop1][i] = MainActivity.receivedData[i];
				}
				activity.progressDialog.incrementProgressBy(1);
			}
		}
		activity.progressDialog.dismiss();
		activity.handler.post(activity.timeoutRunnable);
	}

}
