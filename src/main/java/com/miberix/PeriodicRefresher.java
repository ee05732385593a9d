/*
 * Runnable that calls sendTick on the activity and then reposts itself, so it repeats every 150 ms
 * while it stays queued.
 */
package com.miberix;

import android.os.Handler;

class PeriodicRefresher implements Runnable {

	final Warning_two_old activity;
	private final Handler handler;
	
	PeriodicRefresher(Warning_two_old act, Handler han) {
		this.activity = act;
		this.handler = han;
	}

    public void run() {
    	activity.sendTick();
        handler.postDelayed(this, 150);
    }

}
