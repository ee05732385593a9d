/*
 * Runnable that finishes the held about_soft activity each time it is run.
 */
package com.miberix;

class AboutSoftFinisher implements Runnable {

	final about_soft activity;
	
	AboutSoftFinisher(about_soft act) {
		this.activity = act;
	}

    public void run() {
    	activity.finish();
    }

}
