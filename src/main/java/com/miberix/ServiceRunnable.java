package com.miberix;

/**
 * Refreshes all six indicators, then sets each one's state to 3 (startTask1..6), in that order.
 */
class ServiceRunnable implements Runnable {
	final AlertService_bind service;
	ServiceRunnable(AlertService_bind service){
		this.service=service;
	}
	public void run() {

		service.refreshFirstIndicator();
		service.refreshSecondIndicator();
		service.refreshThirdIndicator();
		service.refreshFourthIndicator();
		service.refreshFifthIndicator();
		service.refreshSixthIndicator();
		service.startTask1(3);
		service.startTask2(3);
		service.startTask3(3);
		service.startTask4(3);
		service.startTask5(3);
		service.startTask6(3);
	}
}
