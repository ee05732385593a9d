/*
 * Click listener that finishes the held about_soft2 activity on any click of the view it is
 * attached to.
 */
package com.miberix;

import android.view.View;

class AboutSoft2CloseListener implements View.OnClickListener {

	final about_soft2 activity;
	
	AboutSoft2CloseListener(about_soft2 act) {
		this.activity = act;
	}

    @Override
    public void onClick(View v) {
    	activity.finish();
    }

}
