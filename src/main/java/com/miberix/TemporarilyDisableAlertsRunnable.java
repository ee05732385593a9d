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
		// Flips between shown and hidden; any value other than 1 becomes 1.
		if (activity.informersShown == 1) {
			activity.informersShown = 0;
		} else {
			activity.informersShown = 1;
		}
		if (activity.informersShown == 0) {
	    	// Each view is taken out of its layout before the layout is removed from the window
	    	// manager; the nulls mark the slot as free.
	    	if (activity.informer1View != null) {
				activity.informer1Layout.removeView(activity.informer1View);
				activity.informer1View = null;
			}
			if (activity.informer1Layout != null) {
				activity.windowManager.removeView(activity.informer1Layout);
				activity.informer1Layout = null;
			}
			if (activity.informer2View != null) {
				activity.informer2Layout.removeView(activity.informer2View);
				activity.informer2View = null;
			}
			if (activity.informer2Layout != null) {
				activity.windowManager.removeView(activity.informer2Layout);
				activity.informer2Layout = null;
			}
			if (activity.informer3View != null) {
				activity.informer3Layout.removeView(activity.informer3View);
				activity.informer3View = null;
			}
			if (activity.informer3Layout != null) {
				activity.windowManager.removeView(activity.informer3Layout);
				activity.informer3Layout = null;
			}
			if (activity.informer4View != null) {
				activity.informer4Layout.removeView(activity.informer4View);
				activity.informer4View = null;
			}
			if (activity.informer4Layout != null) {
				activity.windowManager.removeView(activity.informer4Layout);
				activity.informer4Layout = null;
			}
			if (activity.informer5View != null) {
				activity.informer5Layout.removeView(activity.informer5View);
				activity.informer5View = null;
			}
			if (activity.informer5Layout != null) {
				activity.windowManager.removeView(activity.informer5Layout);
				activity.informer5Layout = null;
			}
			if (activity.informer6View != null) {
				activity.informer6Layout.removeView(activity.informer6View);
				activity.informer6View = null;
			}
			if (activity.informer6Layout != null) {
				activity.windowManager.removeView(activity.informer6Layout);
				activity.informer6Layout = null;
			}
	    }
    	// All six flags are set on both paths, whether informers were just hidden or shown.
    	activity.informerFlag1 = 1;
    	activity.informerFlag2 = 1;
    	activity.informerFlag3 = 1;
    	activity.informerFlag4 = 1;
    	activity.informerFlag5 = 1;
    	activity.informerFlag6 = 1;
    	// Any earlier timer is removed first, so repeated toggles keep a single 20-second restore.
    	activity.informerHandler.removeCallbacks(activity.informersRestoreRunnable);
		activity.informerHandler.postDelayed(activity.informersRestoreRunnable, 20000);
		activity.showToast("Информеры отключены на 20 сек");
		
	}

}
