/*
 * Toggles the service's overlay informers. When informerState is 1, it takes all six informer
 * views out of their layouts and the layouts out of the window manager, drops each reference and
 * sets the state to 0. Otherwise it only sets the state to 1. In both cases it sets all six
 * informer flags to 1, schedules restoreInformersTask for 20 seconds later and shows a message
 * saying the informers are off for 20 seconds.
 */
package com.miberix;

class InformersOffRunnable implements Runnable {
    final AlertService_bind owner;

    InformersOffRunnable(AlertService_bind owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.informerState == 1) {
            // Each view is removed from its layout before that layout is detached from the window
            // manager. Setting each field to null afterwards makes a later run skip that pair
            // instead of removing it twice.
            if (this.owner.informerView1 != null) {
                this.owner.informerLayout1.removeView(this.owner.informerView1);
                this.owner.informerView1 = null;
            }

            if (this.owner.informerLayout1 != null) {
                this.owner.windowManager.removeView(this.owner.informerLayout1);
                this.owner.informerLayout1 = null;
            }

            if (this.owner.informerView2 != null) {
                this.owner.informerLayout2.removeView(this.owner.informerView2);
                this.owner.informerView2 = null;
            }

            if (this.owner.informerLayout2 != null) {
                this.owner.windowManager.removeView(this.owner.informerLayout2);
                this.owner.informerLayout2 = null;
            }

            if (this.owner.informerView3 != null) {
                this.owner.informerLayout3.removeView(this.owner.informerView3);
                this.owner.informerView3 = null;
            }

            if (this.owner.informerLayout3 != null) {
                this.owner.windowManager.removeView(this.owner.informerLayout3);
                this.owner.informerLayout3 = null;
            }

            if (this.owner.informerView4 != null) {
                this.owner.informerLayout4.removeView(this.owner.informerView4);
                this.owner.informerView4 = null;
            }

            if (this.owner.informerLayout4 != null) {
                this.owner.windowManager.removeView(this.owner.informerLayout4);
                this.owner.informerLayout4 = null;
            }

            if (this.owner.informerView5 != null) {
                this.owner.informerLayout5.removeView(this.owner.informerView5);
                this.owner.informerView5 = null;
            }

            if (this.owner.informerLayout5 != null) {
                this.owner.windowManager.removeView(this.owner.informerLayout5);
                this.owner.informerLayout5 = null;
            }

            if (this.owner.informerView6 != null) {
                this.owner.informerLayout6.removeView(this.owner.informerView6);
                this.owner.informerView6 = null;
            }

            if (this.owner.informerLayout6 != null) {
                this.owner.windowManager.removeView(this.owner.informerLayout6);
                this.owner.informerLayout6 = null;
            }

            // With the overlays removed, the state drops to 0. The else branch below removes
            // nothing and only flips the state to 1.
            this.owner.informerState = 0;
        } else {
            this.owner.informerState = 1;
        }

        this.owner.informerFlag1 = 1;
        this.owner.informerFlag2 = 1;
        this.owner.informerFlag3 = 1;
        this.owner.informerFlag4 = 1;
        this.owner.informerFlag5 = 1;
        this.owner.informerFlag6 = 1;
        // removeCallbacks runs first so that at most one restore is pending. A second run within
        // 20 s restarts the countdown instead of queuing another restore.
        this.owner.handler.removeCallbacks(this.owner.restoreInformersTask);
        this.owner.handler.postDelayed(this.owner.restoreInformersTask, 20000L);
        this.owner.showMessage("Информеры отключены на 20 сек");
    }
}
