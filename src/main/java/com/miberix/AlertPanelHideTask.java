package com.miberix;

/**
 * Toggles the overlay panels. When panelState is 1 it tears all six down; otherwise it marks the
 * panel as shown. Either way it restarts a 20-second timer.
 */
class AlertPanelHideTask implements Runnable {
    final AlertService_bind service;
    
    AlertPanelHideTask(AlertService_bind service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        // For each slot, the inner view is detached from its container before the container is
        // removed from the WindowManager. The container fields must be non-null whenever their
        // view is, or removeView throws NullPointerException.
        if (service.panelState == 1) {
            if (service.viewOne != null) {
                // Each field is set to null after removal, so a repeated run skips the slots it
                // has already removed instead of removing them twice.
                service.containerOne.removeView(service.viewOne);
                service.viewOne = null;
            }
            if (service.containerOne != null) {
                service.windowManager.removeView(service.containerOne);
                service.containerOne = null;
            }
            
            if (service.viewTwo != null) {
                service.containerTwo.removeView(service.viewTwo);
                service.viewTwo = null;
            }
            if (service.containerTwo != null) {
                service.windowManager.removeView(service.containerTwo);
                service.containerTwo = null;
            }
            
            if (service.viewThree != null) {
                service.containerThree.removeView(service.viewThree);
                service.viewThree = null;
            }
            if (service.containerThree != null) {
                service.windowManager.removeView(service.containerThree);
                service.containerThree = null;
            }
            
            if (service.viewFour != null) {
                service.containerFour.removeView(service.viewFour);
                service.viewFour = null;
            }
            if (service.containerFour != null) {
                service.windowManager.removeView(service.containerFour);
                service.containerFour = null;
            }
            
            if (service.viewFive != null) {
                service.containerFive.removeView(service.viewFive);
                service.viewFive = null;
            }
            if (service.containerFive != null) {
                service.windowManager.removeView(service.containerFive);
                service.containerFive = null;
            }
            
            if (service.viewSix != null) {
                service.containerSix.removeView(service.viewSix);
                service.viewSix = null;
            }
            if (service.containerSix != null) {
                service.windowManager.removeView(service.containerSix);
                service.containerSix = null;
            }
            
            service.panelState = 0;
        } else {
            service.panelState = 1;
        }
        
        // All six flags are set to 1 on both branches.
        service.flagOne = 1;
        service.flagTwo = 1;
        service.flagThree = 1;
        service.flagFour = 1;
        service.flagFive = 1;
        service.flagSix = 1;
        
        // Removing the pending callback before posting means repeated runs do not stack timers.
        // Only one hideRunnable is ever pending, and it fires 20000 ms after the last run.
        service.handler.removeCallbacks(service.hideRunnable);
        service.handler.postDelayed(service.hideRunnable, 20000L);
        
        service.showToast("Информеры отключены на 20 сек");
    }
}
