/*
 * Application object that keeps its context in a static field for access without an Activity, and
 * at startup installs a crash handler and registers an activity lifecycle tracker. As an
 * ActionHandler it drives broadcast tasks on the com.miberix action. stop sends a result of 0 for
 * six fixed task ids. start sends the same six, then sends a result of 1 for each task whose
 * button flag in the Menu_button_visible preferences is 1. update and reset do nothing.
 */
package com.miberix;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Multitronics extends Application implements ActionHandler{

    public boolean appActive= false;
    private static  Context appContext;
    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
    
    
  
    @Override
    @TargetApi(14)
    public void onCreate() {
        // keep the application context for static access
    	Context ctx = this.getApplicationContext();
    	appContext = this.getApplicationContext();
       CrashHandlerInstaller.install(ctx);
        super.onCreate();
       registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this)); 
    }
    
   


    @Override
    public void update() {
    }

    @Override
    public void reset() {
    }

    /**
     * Switches off all broadcast tasks.
     */
    @Override
    public void stop() {
        appActive = true;
        // One Intent is reused: each putExtra overwrites broadcast_task, so every send carries the
        // latest id with the same result.
        Intent intent = new Intent();
        intent.setAction("com.miberix");
        intent.putExtra("broadcast_task",667);
        intent.putExtra("broadcast_result",0);
        
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",671);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",673);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",674);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",877);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",878);
        sendBroadcast(intent);
    
    }
    
    /**
     * Switches off all broadcast tasks, then switches on those whose menu buttons are visible.
     */
    @Override
    public void start() {
        appActive = false;
        Intent intent = new Intent();
        intent.setAction("com.miberix");
        intent.putExtra("broadcast_result",0);
        intent.putExtra("broadcast_task",667);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",671);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",673);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",674);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",877);
        sendBroadcast(intent);
        intent.putExtra("broadcast_task",878);
        sendBroadcast(intent);
        // From here every send carries a result of 1. Only tasks whose flag is stored as 1 are
        // sent again; a missing key reads as 0 and leaves that task off.
        intent.putExtra("broadcast_result",1);
        SharedPreferences Menu_button_visible = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
        int pm= Menu_button_visible.getInt("button10", 0);
        // The flags map button10 to 667, button2 to 671, button3 to 673, button4 to 674, button5
        // to 877 and button6 to 878.
        if (pm==1)  {
        	intent.putExtra("broadcast_task",667);
        	sendBroadcast(intent);
        }
        int p2= Menu_button_visible.getInt("button2", 0);
        if (p2==1)  {
        	intent.putExtra("broadcast_task",671);
        	sendBroadcast(intent);
        }
        int p3= Menu_button_visible.getInt("button3", 0);
        if (p3==1)  {
        	intent.putExtra("broadcast_task",673);
        	sendBroadcast(intent);
        }
        int p4= Menu_button_visible.getInt("button4", 0);
        if (p4==1)  {
        	intent.putExtra("broadcast_task",674);
        	sendBroadcast(intent);
        }
        int p5= Menu_button_visible.getInt("button5", 0);
        if (p5==1)  {
        	intent.putExtra("broadcast_task",877);
        	sendBroadcast(intent);
        }
        
        
          
        int p6= Menu_button_visible.getInt("button6", 0);
        if (p6==1)   {
        	intent.putExtra("broadcast_task",878);
        	sendBroadcast(intent);
        }
    }

    /**
     * @return the current value of the application state flag
     */
    public boolean isActive() {
        return this.appActive;
    }

	

}
