/*
 * On either shutdown broadcast, stores type 11 and Params_soft_multiscreen2.currentPage in the
 * "multiscreens" preferences of the owning Params_soft_multiscreen2. commit writes synchronously,
 * so the values are saved before onReceive returns.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ShutdownReceiver2 extends BroadcastReceiver {
	
	final Params_soft_multiscreen2 _this;
	
	ShutdownReceiver2 (Params_soft_multiscreen2 _p){
		_this=_p;
	}
	
	private String my_action="android.intent.action.ACTION_SHUTDOWN";
	private String my_action1="android.intent.action.QUICKBOOT_POWEROFF";
	
    @Override 
    public void onReceive(Context context, Intent intent) {
        
    	if (intent.getAction().equals(my_action)){
    	    SharedPreferences settings = _this.getSharedPreferences("multiscreens", 0);
	  	    SharedPreferences.Editor editor = settings.edit();
	  	    editor.putInt("multiscreen_type", 11);
	  	    // String concatenation makes the key "fragment_number11".
	  	    editor.putInt("fragment_number"+11, Params_soft_multiscreen2.currentPage);
	  	    editor.commit();
    	}
    	
    	if (intent.getAction().equals(my_action1)){
    	    SharedPreferences settings = _this.getSharedPreferences("multiscreens", 0);
	  	    SharedPreferences.Editor editor = settings.edit();
	  	    editor.putInt("multiscreen_type", 11);
	  	    editor.putInt("fragment_number"+11, Params_soft_multiscreen2.currentPage);
	  	    editor.commit();
    	}
        
          
    }
	
	
}
