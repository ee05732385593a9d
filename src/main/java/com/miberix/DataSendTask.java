/*
 * Runnable that sends ServiceListActivity_A.pendingPacket through the activity, reading the static
 * field when run, not when constructed.
 */
package com.miberix;

// Sends the pending packet
class DataSendTask implements Runnable {

	final ServiceListActivity_A activity;

	DataSendTask (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	public void run() {

		activity.sendPacket(ServiceListActivity_A.pendingPacket);

	}

 }
