/*
 * Reads eight settings pages for Trip_multiscreen_nogaz. Each command packet goes out through
 * sendBroadcastData, then the thread waits for MainActivity.transferActive and stores the reply in
 * MainActivity.pageTable. Finishing and timing out both close the progress dialog and post
 * updateTask.
 */
package com.miberix;

class SettingsReader implements Runnable {

	final Trip_multiscreen_nogaz activity;
	
	SettingsReader(Trip_multiscreen_nogaz tm) {
		activity = tm;
	}
	@Override
	public void run() {

		for (int i=0; i<8; i++){
			MainActivity.transferActive = false;
			byte [] local_packet = PacketBuilder.build(MainActivity.commandCodes[i]);
			activity.sendBroadcastData(local_packet);
			
			/* ожидание с проверкой времени */
			int count = 0;
			try {
				// Each page may wait 40 × 50 ms = 2 s, but the first timeout ends the whole run
				// rather than moving to the next page.
				do {
					count++;
					Thread.sleep(50);
				} while ((MainActivity.transferActive == false) && (count<40)); 
			} catch (InterruptedException e) {	
				e.printStackTrace();
				return;
				}
			
			if (MainActivity.transferActive == false){  //плохо получилось
				if (activity.progressDialog != null) {activity.progressDialog.dismiss();}
				activity.handler.post(activity.updateTask); 
				return;
				}
			
			MainActivity.transferActive = false;    //можно повторную посылку
			// receivedData[0] is both the byte count and the first byte copied, so a reply of k
			// bytes fills pageTable[i][0] through pageTable[i][k-1].
			int k = MainActivity.receivedData[0]; //узнали сколько байт принял	
			if (k>0){
				for (int l=0; l<k; l++){
				MainActivity.pageTable[i][l] = MainActivity.receivedData[l]; }}		
				if (activity.progressDialog != null)
					{activity.progressDialog.incrementProgressBy(1);}	
			}
		if (activity.progressDialog != null) {activity.progressDialog.dismiss();}
		activity.handler.post(activity.updateTask);
		}
	}
