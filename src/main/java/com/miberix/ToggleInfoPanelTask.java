/*
 * Toggles the service's floating informer panels. When informerState is 1, it takes down all six
 * panels, each by removing the inner view from its layout and then the layout from the
 * WindowManager, nulls them and sets the state to 0. Otherwise it only sets the state to 1. Either
 * way all six flags become 1, a message is shown, and restoreInformersTask is scheduled 20 seconds
 * later.
 */
package com.miberix;

class ToggleInfoPanelTask implements Runnable {

	final AlertService_bind service;

	ToggleInfoPanelTask(AlertService_bind service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.informerState == 1) {
			if (service.informerView1 != null) {
				// The view is removed from its layout before that layout is nulled below, so a
				// non-null view needs a non-null layout here.
				service.informerLayout1.removeView(service.informerView1);
				service.informerView1 = null;
			}
			if (service.informerLayout1 != null) {
				service.windowManager.removeView(service.informerLayout1);
				service.informerLayout1 = null;
			}
			if (service.informerView2 != null) {
				service.informerLayout2.removeView(service.informerView2);
				service.informerView2 = null;
			}
			if (service.informerLayout2 != null) {
				service.windowManager.removeView(service.informerLayout2);
				service.informerLayout2 = null;
			}
			if (service.informerView3 != null) {
				service.informerLayout3.removeView(service.informerView3);
				service.informerView3 = null;
			}
			if (service.informerLayout3 != null) {
				service.windowManager.removeView(service.informerLayout3);
				service.informerLayout3 = null;
			}
			if (service.informerView4 != null) {
				service.informerLayout4.removeView(service.informerView4);
				service.informerView4 = null;
			}
			if (service.informerLayout4 != null) {
				service.windowManager.removeView(service.informerLayout4);
				service.informerLayout4 = null;
			}
			if (service.informerView5 != null) {
				service.informerLayout5.removeView(service.informerView5);
				service.informerView5 = null;
			}
			if (service.informerLayout5 != null) {
				service.windowManager.removeView(service.informerLayout5);
				service.informerLayout5 = null;
			}
			if (service.informerView6 != null) {
				service.informerLayout6.removeView(service.informerView6);
				service.informerView6 = null;
			}
			if (service.informerLayout6 != null) {
				service.windowManager.removeView(service.informerLayout6);
				service.informerLayout6 = null;
			}
			service.informerState = 0;
		} else {
			service.informerState = 1;
		}
		service.informerFlag1 = 1;
		service.informerFlag2 = 1;
		service.informerFlag3 = 1;
		service.informerFlag4 = 1;
		service.informerFlag5 = 1;
		service.informerFlag6 = 1;
		// Removing any pending run first restarts the 20-second count on each toggle, instead of
		// queuing several restores.
		service.handler.removeCallbacks(service.restoreInformersTask);
		service.handler.postDelayed(service.restoreInformersTask, 20000);
		service.showMessage("Информеры отключены на 20 сек");
	}
}
