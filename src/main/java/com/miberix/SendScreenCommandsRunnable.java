/*
 * Sends the four commands in MainActivity.commandIds one at a time, waiting for each reply before
 * sending the next. Each reply is copied into its row of responseTable while the progress dialog
 * counts up. It sleeps while waiting, so it runs off the UI thread and hands follow-ups to
 * activity.handler: readRunnable after a timeout, refreshRunnable after all four replies.
 */
package com.miberix;

import android.content.SharedPreferences;

// Задача для последовательной отправки четырех команд и сохранения ответных пакетов
class SendScreenCommandsRunnable implements Runnable 
{
	final Journal_setting_A activity;
	
	SendScreenCommandsRunnable(Journal_setting_A a){
        activity = a;
    }
	
	@Override
	public void run() 
	{
		byte[] CmndBuffer2;
		int repeatLoop = 0;
		for (repeatLoop=0; repeatLoop < 4; repeatLoop++){
    		// Cleared before sending, so only a reply arriving after this send ends the wait.
    		MainActivity.transferActive = false;
		    CmndBuffer2 = PacketBuilder.build(MainActivity.commandIds[repeatLoop]);
			activity.sendBroadcastData(CmndBuffer2);
			int counter = 0;
			// Polls every 50 ms up to 40 times, about 2 s. An interrupt ends the task at once,
			// with no dialog dismissal and no follow-up post.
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
				// A missed reply stops the sequence, leaving the rows that follow unfilled.
				activity.progressDialog.dismiss();
				activity.handler.post(activity.readRunnable);
				return;
			}
			else
			{
				MainActivity.transferActive = false;
				// Byte 0 of the received packet is its length; that many bytes, header included,
				// are copied into row repeatLoop, limited to the row and buffer sizes.
				int lim = Math.min(MainActivity.receivedData[0],
						Math.min(MainActivity.responseTable[repeatLoop].length, MainActivity.receivedData.length));
				for(int i=0; i<lim; i++) {
					MainActivity.responseTable[repeatLoop][i] = MainActivity.receivedData[i];
				}
				activity.progressDialog.incrementProgressBy(1);
				if (repeatLoop == 0) {
					SharedPreferences MenuPreferens99 = activity.getSharedPreferences("multiscreens", 0);
			    	SharedPreferences.Editor prefEditor1 = MenuPreferens99.edit();
            		// Reuses lim. Bytes 47 and 48 of the first reply form a little-endian value,
            		// for example 0x10 and 0x02 give 16 + 512 = 528, saved as "bak5".
            		lim = MainActivity.receivedData[47] + MainActivity.receivedData[48] * 256;
			    	prefEditor1.putInt("bak5",lim);
					prefEditor1.commit();
				}
			}
		}
		activity.progressDialog.dismiss();
		activity.handler.post(activity.refreshRunnable);

	}
}
