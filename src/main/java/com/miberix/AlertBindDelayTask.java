/*
 * Waits briefly for any connect or reconnect to settle. It polls the shared static flags every 30
 * ms for at most 5 rounds (about 150 ms), then marks a bind as requested, sets the reconnecting
 * state with bindState 2, and posts the service's bind callback.
 */
package com.miberix;

class AlertBindDelayTask implements Runnable {
	final AlertService_bind service;

	AlertBindDelayTask(AlertService_bind service) {
		this.service = service;
	}

	@Override
	public void run() {
		int attempts = 0;

		// The do-while sleeps at least once, even when neither flag is set on entry.
		do {

			attempts++;

			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// On interruption it returns without changing the flags or posting the callback.
				return;
			}
		} while ( (AlertService_bind.isConnecting || AlertService_bind.isReconnecting) && attempts < 5);

		AlertService_bind.bindRequested = true;
		AlertService_bind.isConnecting = false;
		AlertService_bind.isReconnecting = true;
		AlertService_bind.bindState = 2;

		service.postBindCallback(service.bindCallback);
	}

 }
