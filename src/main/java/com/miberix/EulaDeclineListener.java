package com.miberix;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Declining the licence ends the activity and stops the service the main screen started.
 */
class EulaDeclineListener implements DialogInterface.OnClickListener {

	final EulaChecker owner;
	
	EulaDeclineListener(EulaChecker act) {
		this.owner = act;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.activity.stopService(new Intent(owner.activity, AlertService_bind.class));
    	owner.activity.finish();
    }
}
