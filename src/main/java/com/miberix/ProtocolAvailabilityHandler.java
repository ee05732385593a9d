package com.miberix;

import android.os.Handler;
import android.os.Message;

// Preparing protocol features scan (initial)
class ProtocolAvailabilityHandler extends Handler {

	final ServiceListActivity_A activity;

	ProtocolAvailabilityHandler (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {
			// The retry flag is reset so the next request gets a retry again.
			activity.retried = false;
			// The protocol number is read from offset 5 of the reply.
			int protocOne  = MainActivity.receivedData[5];
			MainActivity.transferActive = false;

			// Initial scan complete. Saving current Protocol and switching to features availability check 
			ServiceListActivity_A.selectedProtocol = protocOne;

			// Release waiting indicator
			ServiceListActivity_A.instance.dismissDialog(1);

			// Initial scan done, starting second part
			activity.onProtocolReady();
		}
		else { // No response 

			if ( !activity.retried ) {

				activity.retried = true;
				MainActivity.transferActive = false;

				// Send again and start handler
				activity.sendPacket(PacketBuilder.build(0x2D));
				activity.protocolHandler.sendEmptyMessageDelayed(0, 500);
			}
			else { // second time not responded - dismiss progress dialog and start next step

				// Release waiting indicator
				ServiceListActivity_A.instance.dismissDialog(1);

				// Initial scan done, starting second part
				activity.onProtocolReady();
			}

		}

	}
	
}
