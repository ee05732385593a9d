package com.miberix;

import android.content.DialogInterface;

/**
 * Declining the licence ends the activity.
 */
class EulaDeclineListener implements DialogInterface.OnClickListener {

	final EulaChecker owner;
	
	EulaDeclineListener(EulaChecker act) {
		this.owner = act;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.activity.finish();
    }
}
