package com.miberix;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Closing the licence dialog without a choice ends the activity and stops the service.
 */
class EulaCancelListener implements DialogInterface.OnCancelListener {
	
	final EulaChecker owner;
	
	EulaCancelListener(EulaChecker act) {
		this.owner = act;
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.stopService(new Intent(owner.activity, AlertService_bind.class));
        owner.activity.finish();
    }
}
