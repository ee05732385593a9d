/*
 * Closes the owning Warning_three on any click of the view this listener is set on.
 */
package com.miberix;

import android.view.View;

class FinishWarningThreeClickListener implements View.OnClickListener {
	final Warning_three owner;
	FinishWarningThreeClickListener(Warning_three pOwner) {
		owner = pOwner;
	}
	public void onClick(View pView) {
		owner.finish();
	}
}
