/*
 * Runnable that finishes the held about_soft2 activity each time it is run.
 */
package com.miberix;

class AboutSoft2Finisher implements Runnable {

	final about_soft2 activity;
	
	AboutSoft2Finisher(about_soft2 act) {
		this.activity = act;
	}

    public void run() {
    	activity.finish();
    }

}
