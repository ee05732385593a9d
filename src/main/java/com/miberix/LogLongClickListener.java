package com.miberix;

import android.view.View;

//Listener for a long click.
//Shows the current slot values in a long alarm toast.
class LogLongClickListener implements View.OnLongClickListener {
	private MainActivity activity;

	LogLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
	
		// The slots are shown in the order D, E, A, B, C. Returning true consumes the long click,
		// so no regular click follows it.
		activity.showAlarmToastLong(
				"" + MainActivity.slotD + " " + MainActivity.slotE + " " + MainActivity.slotA + " " + MainActivity.slotB + " " + MainActivity.slotC
		);
		return true;	
    }
}
