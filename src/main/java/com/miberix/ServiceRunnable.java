package com.miberix;

/**
 * Refreshes all six indicators, then sets each one's state to 3, in that order.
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
		service.setFirstIndicatorState(3);
		service.setSecondIndicatorState(3);
		service.setThirdIndicatorState(3);
		service.setFourthIndicatorState(3);
		service.setFifthIndicatorState(3);
		service.setSixthIndicatorState(3);
	}
}
