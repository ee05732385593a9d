/*
 * Counts started and resumed activities across the app and calls the listener at the edges of
 * those counts: stop() when the first activity starts, update() on a first resume not preceded by
 * a pause, and start() when the last started activity stops, after reset() if a pause left nothing
 * resumed. For one activity, start calls stop(), resume calls update(), pause sets wasPaused and
 * brings resumedCount to 0, and stop calls reset() then start().
 */
package com.miberix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  private ActionHandler listener;
  private int resumedCount;
  private int startedCount;
  private boolean wasPaused;

  public ActivityLifecycleTracker(ActionHandler listener) {
    this.listener = listener;
  }
  
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Nothing to report
  }
  
  @Override
  public void onActivityStarted(Activity activity) {
    if (startedCount == 0 && listener != null) {
      listener.stop();
    }
    
    startedCount++;
  }
  
  @Override
  public void onActivityResumed(Activity activity) {
    if (resumedCount == 0 && !wasPaused && listener != null) {
      listener.update();
    }
    
    wasPaused = false;
    resumedCount++;
  }
  
  @Override
  public void onActivityPaused(Activity activity) {
    wasPaused = true;
    resumedCount--;
  }
  
  @Override
  public void onActivityStopped(Activity activity) {
    if (startedCount == 1 && listener != null) {
      if (wasPaused && resumedCount == 0) {
        listener.reset();
      }
      
      listener.start();
    }
    
    wasPaused = false;
    startedCount--;
  }
  
  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // Nothing to report
  }
  
  @Override
  public void onActivityDestroyed(Activity activity) {
    // Nothing to report
  }
}
