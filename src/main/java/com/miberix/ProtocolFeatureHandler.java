package com.miberix;

import android.os.Handler;
import android.os.Message;

// Start Protocol Features, handle available features
class ProtocolFeatureHandler extends Handler {

	final ServiceListActivity_A activity;
	/**
	 * 1 selects the first feature check and 2 the second; any other value does nothing on a reply.
	 */
	private final int mode;

	// Mode == 1 first feature
	// Mode == 2 second feature

	ProtocolFeatureHandler (ServiceListActivity_A activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void handleMessage(Message msg) {

		if (MainActivity.transferActive == true) {

			int protocTwo  = MainActivity.receivedData[5];
			MainActivity.transferActive = false;

			// Storing current protocol
			ServiceListActivity_A.selectedProtocol = protocTwo;
			// Storing protocol features available
			ServiceListActivity_A.feature1Flag = (MainActivity.receivedData[8] & 0x01);
			ServiceListActivity_A.feature2Flag = ((MainActivity.receivedData[8] >> 1) & 0x01);

			if (mode == 1) {

				// For mode 1, bit 3 of byte 6 must be set; feature1Flag does not change the
				// outcome, as both branches start it.
				if( ((MainActivity.receivedData[6] >> 3) & 0x01) == 0 ) {

					// Inform user the feature is unavailable

					activity.showMessage("Недоступно для данного протокола");

				}
				else {
					if ( ServiceListActivity_A.feature1Flag == 0x00) {

						activity.startFeatureOne();

					} else {

						activity.startFeatureOne();

					}

				}

			}
			else if (mode == 2) {

				// For mode 2 only the feature-2 bit decides.
				if ( ServiceListActivity_A.feature2Flag == 0x00) {

					activity.showMessage("Недоступно для данного протокола");

				}
				else {

					activity.startFeatureTwo();

				}

			}

		} else { // No answer, currentProtocol already set in last step

			// Show message for user
			activity.showMessage("Нет ответа");
		}

	}

}
