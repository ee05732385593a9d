/*
 * Closes the owning Warning_one on any click of the view this listener is set on.
 */
package com.miberix;

import android.view.View;

class FinishWarningOneClickListener implements View.OnClickListener {
	final Warning_one owner;
	FinishWarningOneClickListener(Warning_one pOwner) {
		owner = pOwner;
	}
	public void onClick(View pView) {
		owner.finish();
	} 
}
