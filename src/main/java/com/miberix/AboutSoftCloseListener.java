/*
 * Click listener that finishes the held about_soft activity on any click of the view it is
 * attached to.
 */
package com.miberix;

import android.view.View;

class AboutSoftCloseListener implements View.OnClickListener {

	final about_soft activity;
	
	AboutSoftCloseListener(about_soft act) {
		this.activity = act;
	}

    @Override
    public void onClick(View v) {
    	activity.finish();
    }

}
