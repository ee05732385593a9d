/*
 * Runnable that finishes the held about activity whenever it is run.
 */
package com.miberix;

class AboutFinisher implements Runnable {

	final about activity;
	
	AboutFinisher(about act) {
		this.activity = act;
	}

    public void run() {
    	activity.finish();
    }

}
