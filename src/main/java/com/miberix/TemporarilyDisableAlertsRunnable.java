/*
 * Toggles informerState. When it becomes 0, all six informer overlays are torn down: each view is
 * taken out of its layout and each layout out of the window manager, and the fields are set to
 * null. In both branches it then sets all six informer flags to 1, schedules restoreInformersTask
 * 20 s ahead and shows a message.
 */
package com.miberix;

// Задача для временного отключения/включения информеров
class TemporarilyDisableAlertsRunnable implements Runnable
{
	final AlertService_bind activity;

	TemporarilyDisableAlertsRunnable(AlertService_bind service_bind){
        activity = service_bind;
    }

	@Override
	public void run()
	{
		if (activity.informerState == 1) {
			activity.informerState = 0;
		} else {
			activity.informerState = 1;
		}
		if (activity.informerState == 0) {
	    	// Each view is removed before its layout. The null checks let a later run skip
	    	// overlays that are already gone.
	    	if (activity.informerView1 != null) {
				activity.informerLayout1.removeView(activity.informerView1);
				activity.informerView1 = null;
			}
			if (activity.informerLayout1 != null) {
				// Nulling the layout after removal keeps a second run from removing it from the
				// window manager again.
				activity.windowManager.removeView(activity.informerLayout1);
				activity.informerLayout1 = null;
			}
			if (activity.informerView2 != null) {
				activity.informerLayout2.removeView(activity.informerView2);
				activity.informerView2 = null;
			}
			if (activity.informerLayout2 != null) {
				activity.windowManager.removeView(activity.informerLayout2);
				activity.informerLayout2 = null;
			}
			if (activity.informerView3 != null) {
				activity.informerLayout3.removeView(activity.informerView3);
				activity.informerView3 = null;
			}
			if (activity.informerLayout3 != null) {
				activity.windowManager.removeView(activity.informerLayout3);
				activity.informerLayout3 = null;
			}
			if (activity.informerView4 != null) {
				activity.informerLayout4.removeView(activity.informerView4);
				activity.informerView4 = null;
			}
			if (activity.informerLayout4 != null) {
				activity.windowManager.removeView(activity.informerLayout4);
				activity.informerLayout4 = null;
			}
			if (activity.informerView5 != null) {
				activity.informerLayout5.removeView(activity.informerView5);
				activity.informerView5 = null;
			}
			if (activity.informerLayout5 != null) {
				activity.windowManager.removeView(activity.informerLayout5);
				activity.informerLayout5 = null;
			}
			if (activity.informerView6 != null) {
				activity.informerLayout6.removeView(activity.informerView6);
				activity.informerView6 = null;
			}
			if (activity.informerLayout6 != null) {
				activity.windowManager.removeView(activity.informerLayout6);
				activity.informerLayout6 = null;
			}
	    }
    	// These flags are set whether the toggle ended at 0 or at 1.
    	activity.informerFlag1 = 1;
    	activity.informerFlag2 = 1;
    	activity.informerFlag3 = 1;
    	activity.informerFlag4 = 1;
    	activity.informerFlag5 = 1;
    	activity.informerFlag6 = 1;
    	// Removing the pending task first keeps just one restore queued, so each new run restarts
    	// the 20 s wait.
    	activity.handler.removeCallbacks(activity.restoreInformersTask);
		activity.handler.postDelayed(activity.restoreInformersTask, 20000);
		activity.showMessage("Информеры отключены на 20 сек");
		
	}

}
