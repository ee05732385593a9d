/*
 * Turns touches on the menu button into either a long press or a menu tap: touch-down schedules
 * longPressTask for 1000 ms, and release cancels it and opens the options menu unless
 * button_visible differs from the value recorded at the last release.
 */
package com.miberix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class MenuTouchListenerB1 implements View.OnTouchListener {
	final JournalListActivity_B1 activity;
	private final Handler handler;
	private final Runnable longPressTask;
	/**
	 * Value of button_visible seen at construction or at the last release that found it changed.
	 */
	private int savedMode;

	MenuTouchListenerB1(JournalListActivity_B1 activity, Handler handler, Runnable longPressTask) {
		this.activity = activity;
		this.handler = handler;
		this.longPressTask = longPressTask;
		this.savedMode = this.activity.button_visible;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			this.handler.postDelayed(this.longPressTask, 1000L);
			break;
		// Moves are consumed without cancelling the pending long press.
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			this.handler.removeCallbacks(this.longPressTask);
			// a long press toggled the button, so this release does not open the menu
			if(this.savedMode == this.activity.button_visible) {
				this.activity.openOptionsMenu();
			} else {
				this.savedMode = this.activity.button_visible;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			this.handler.removeCallbacks(this.longPressTask);
			handled = false;
			break;
		default:
			handled = false;
		}

		return handled;
	}
}
