package com.miberix;

import android.content.DialogInterface;

/**
 * Closing the licence dialog without a choice ends the activity.
 */
class EulaCancelListener implements DialogInterface.OnCancelListener {
	
	final EulaChecker owner;
	
	EulaCancelListener(EulaChecker act) {
		this.owner = act;
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.finish();
    }
}
