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
        if (service.informerState == 1) {
            if (service.informerView1 != null) {
                // Each field is set to null after removal, so a repeated run skips the slots it
                // has already removed instead of removing them twice.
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
        
        // All six flags are set to 1 on both branches.
        service.informerFlag1 = 1;
        service.informerFlag2 = 1;
        service.informerFlag3 = 1;
        service.informerFlag4 = 1;
        service.informerFlag5 = 1;
        service.informerFlag6 = 1;
        
        // Removing the pending callback before posting means repeated runs do not stack timers.
        // Only one hideRunnable is ever pending, and it fires 20000 ms after the last run.
        service.handler.removeCallbacks(service.restoreInformersTask);
        service.handler.postDelayed(service.restoreInformersTask, 20000L);
        
        service.showMessage("Информеры отключены на 20 сек");
    }
}
