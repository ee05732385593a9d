/*
 * Downloads eight pages in the background. For each command code it sends a packet, waits for the
 * reply flag and copies the received bytes into MainActivity.pageTable. A timeout on any page ends
 * the loop early. In every case the progress dialog is closed and hideTask is posted.
 */
package com.miberix;

class DataLoader implements Runnable {

	final Trip_multiscreen activity;

	DataLoader(Trip_multiscreen tm) {
		activity = tm;
	}

	@Override
	public void run() {

		for (int i=0; i<8; i++){
			MainActivity.transferActive = false;
			byte [] local_packet = PacketBuilder.build(MainActivity.commandCodes[i]);
			activity.sendPayload(local_packet);

			/* ожидание с проверкой времени */
			int count = 0;
			try {
				// Up to 40 checks of 50 ms each, so each page waits at most 2 s.
				do {
					count++;
					Thread.sleep(50);
				} while ((MainActivity.transferActive == false) && (count<40));
			} catch (InterruptedException e) {	
				e.printStackTrace();
				return;}

			if (MainActivity.transferActive == false){  //плохо получилось
				if (activity.progressDialog != null) {activity.progressDialog.dismiss();}
				activity.uiHandler.post(activity.hideTask);
				return;
			}

			MainActivity.transferActive = false;    //можно повторную посылку
			// The first byte holds the length, and the copy starts at index 0, so pageTable[i]
			// keeps that length byte too.
			int k = MainActivity.receivedData[0]; //узнали сколько байт принял	
			if (k>0){
				for (int l=0; l<k; l++){
					MainActivity.pageTable[i][l] = MainActivity.receivedData[l]; }}		
			if (activity.progressDialog != null)
			{activity.progressDialog.incrementProgressBy(1);}	
		}
		if (activity.progressDialog != null) {activity.progressDialog.dismiss();}
		activity.uiHandler.post(activity.hideTask);
	}
}
