/*
 * Toggles the overlay informers of AlertService_bind. In state 1 it tears down all six informer
 * windows and sets state 0; in any other state it only sets state 1. Either way it sets all six
 * informer flags to 1, restarts one 20-second timer for restoreInformersTask and shows a notice
 * that informers are off for 20 s.
 */
package com.miberix;

class ClearInformerViewsRunnable implements Runnable {
    final AlertService_bind service;

    ClearInformerViewsRunnable(AlertService_bind svc)
    {
        this.service = svc;
    }

    @Override
    public void run()
    {
        // Only state 1 has windows to remove. Any other state just becomes 1 here, and nothing is
        // removed.
        if (service.informerState == 1)
        {
            // Each of the six view/layout pairs follows the same order. The inner view leaves its
            // layout while the layout reference is still set, then the layout leaves the
            // WindowManager. Each reference is nulled so that a later run skips it.
            if (service.informerView1 != null)
            {
                service.informerLayout1.removeView(service.informerView1);
                service.informerView1 = null;
            }
            if (service.informerLayout1 != null)
            {
                service.windowManager.removeView(service.informerLayout1);
                service.informerLayout1 = null;
            }

            if (service.informerView2 != null)
            {
                service.informerLayout2.removeView(service.informerView2);
                service.informerView2 = null;
            }
            if (service.informerLayout2 != null)
            {
                service.windowManager.removeView(service.informerLayout2);
                service.informerLayout2 = null;
            }

            if (service.informerView3 != null)
            {
                service.informerLayout3.removeView(service.informerView3);
                service.informerView3 = null;
            }
            if (service.informerLayout3 != null)
            {
                service.windowManager.removeView(service.informerLayout3);
                service.informerLayout3 = null;
            }

            if (service.informerView4 != null)
            {
                service.informerLayout4.removeView(service.informerView4);
                service.informerView4 = null;
            }
            if (service.informerLayout4 != null)
            {
                service.windowManager.removeView(service.informerLayout4);
                service.informerLayout4 = null;
            }

            if (service.informerView5 != null)
            {
                service.informerLayout5.removeView(service.informerView5);
                service.informerView5 = null;
            }
            if (service.informerLayout5 != null)
            {
                service.windowManager.removeView(service.informerLayout5);
                service.informerLayout5 = null;
            }

            if (service.informerView6 != null)
            {
                service.informerLayout6.removeView(service.informerView6);
                service.informerView6 = null;
            }
            if (service.informerLayout6 != null)
            {
                service.windowManager.removeView(service.informerLayout6);
                service.informerLayout6 = null;
            }

            service.informerState = 0;
        }
        else
        {
            service.informerState = 1;
        }

        // These flags are set on both branches, whatever the state was.
        service.informerFlag1 = 1; service.informerFlag2 = 1; service.informerFlag3 = 1; service.informerFlag4 = 1; service.informerFlag5 = 1; service.informerFlag6 = 1;
        // Removing pending callbacks first keeps a single restore queued. Repeated runs move the
        // deadline to 20000 ms after the latest run instead of firing once per run.
        service.handler.removeCallbacks(service.restoreInformersTask);
        service.handler.postDelayed(service.restoreInformersTask, 20000);

        service.showMessage("Информеры отключены на 20 сек");
    }
}
